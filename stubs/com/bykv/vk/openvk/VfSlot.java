// Stand-in for the second ad SDK (com.bykv.vk.openvk): one ad request (ad unit id, user data, load
// type, ad count, express view size in dp), built with Builder.
package com.bykv.vk.openvk;

public final class VfSlot {
    private final String codeId;
    private final String userData;
    private final TTAdLoadType adLoadType;
    private final int adCount;
    private final float expressWidth;
    private final float expressHeight;

    private VfSlot(Builder builder) {
        codeId = builder.codeId;
        userData = builder.userData;
        adLoadType = builder.adLoadType;
        adCount = builder.adCount;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
    }

    String getCodeId() {
        return codeId;
    }

    int getAdCount() {
        return adCount;
    }

    float getExpressWidth() {
        return expressWidth;
    }

    float getExpressHeight() {
        return expressHeight;
    }

    public static class Builder {
        private String codeId;
        private String userData;
        private TTAdLoadType adLoadType;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * In this stub the argument is dropped and nothing is kept, unlike the real builder, which
         * records whether deep links are allowed.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            this.expressWidth = widthDp;
            this.expressHeight = heightDp;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public Builder setUserData(String userData) {
            this.userData = userData;
            return this;
        }

        public VfSlot build() {
            return new VfSlot(this);
        }
    }
}
