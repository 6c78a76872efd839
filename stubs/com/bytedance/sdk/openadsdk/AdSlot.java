// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): one ad request (ad unit id, user data,
// load type), built with Builder.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private final String codeId;
    private final String userData;
    private final TTAdLoadType adLoadType;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        userData = builder.userData;
        adLoadType = builder.adLoadType;
    }

    String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private String userData;
        private TTAdLoadType adLoadType;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setUserData(String userData) {
            this.userData = userData;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
