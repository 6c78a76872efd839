package com.bytedance.pangrowth.reward.api;

/**
 * Settings for the content (DP) SDK when the reward SDK starts it.
 */
public class VideoConfig {
    private String configName;
    private InitListener initListener;

    /** Name of the DP SDK's settings file. */
    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    /** The host app's listener for the DP SDK's start result; may be null. */
    public InitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public interface InitListener {
        /** message is empty when the DP SDK gives none. */
        void onInitComplete(boolean success, String message);
    }
}
