// Stand-in for the content SDK (DP, com.bytedance.sdk.dp): the start settings built with Builder.
package com.bytedance.sdk.dp;

public final class DPSdkConfig {
    private final boolean needInitAppLog;
    private final boolean debug;
    private final LuckConfig luckConfig;
    private final InitListener initListener;

    private DPSdkConfig(Builder builder) {
        needInitAppLog = builder.needInitAppLog;
        debug = builder.debug;
        luckConfig = builder.luckConfig;
        initListener = builder.initListener;
    }

    boolean isDebug() {
        return debug;
    }

    InitListener getInitListener() {
        return initListener;
    }

    /** Told the result of DPSdk.init; message is empty on success. */
    public interface InitListener {
        void onInitComplete(boolean isSuccess, String message);
    }

    /** The SDK's own luck (reward) feature; off when the reward plug-in drives the pendant. */
    public static class LuckConfig {
        public boolean mEnableLuck;
    }

    public static class Builder {
        private boolean needInitAppLog;
        private boolean debug;
        private LuckConfig luckConfig;
        private InitListener initListener;

        public Builder needInitAppLog(boolean needInitAppLog) {
            this.needInitAppLog = needInitAppLog;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder luckConfig(LuckConfig luckConfig) {
            this.luckConfig = luckConfig;
            return this;
        }

        public Builder initListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
