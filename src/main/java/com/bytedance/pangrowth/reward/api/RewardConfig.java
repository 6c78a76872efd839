package com.bytedance.pangrowth.reward.api;

/**
 * The host app's config for starting the reward SDK. The Object-typed values are handed on as
 * they are.
 */
public class RewardConfig {
    private String appId;
    private boolean debug;
    private RedConfig redConfig;
    private Object wxAuthConfig;
    private boolean initDpSDK;
    private Object adVideoEventCallback;
    private VideoConfig videoConfig;

    /** The host app's id. */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public RedConfig getRedConfig() {
        return redConfig;
    }

    public void setRedConfig(RedConfig redConfig) {
        this.redConfig = redConfig;
    }

    /** WeChat sign-in settings, handed on to the LuckyCat config. */
    public Object getWXAuthConfig() {
        return wxAuthConfig;
    }

    public void setWXAuthConfig(Object wxAuthConfig) {
        this.wxAuthConfig = wxAuthConfig;
    }

    /** true: the reward SDK starts the content (DP) SDK; false: the host app starts it. */
    public boolean isInitDpSDK() {
        return initDpSDK;
    }

    public void setInitDpSDK(boolean initDpSDK) {
        this.initDpSDK = initDpSDK;
    }

    /** The host app's callback for reward-video ad events. */
    public Object getAdVideoEventCallback() {
        return adVideoEventCallback;
    }

    public void setAdVideoEventCallback(Object adVideoEventCallback) {
        this.adVideoEventCallback = adVideoEventCallback;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }
}
