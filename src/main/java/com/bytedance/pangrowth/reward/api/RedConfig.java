package com.bytedance.pangrowth.reward.api;

import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.IPrivacyConfig;
import com.bytedance.pangrowth.reward.api.login.IRedAccountService;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;

import java.util.Map;

/**
 * The red-package (LuckyCat) part of the reward config, set by the host app. The Object-typed
 * values are handed on as they are to the LuckyCat config.
 */
public class RedConfig {
    private AbsRedPackageFunc catFunction;
    private IPrivacyConfig privacyConfig;
    private IAppConfig appConfig;
    private IRedAccountService accountService;
    private boolean needPrecreate;
    private Object luckyCatImageLoader;
    private Object luckyCatCommonAdConfig;
    private AbsPushCallback pushCallback;
    private Object redPacketConfig;
    private Map<String, Object> debugSettings;

    public AbsRedPackageFunc getCatFunction() {
        return catFunction;
    }

    public void setCatFunction(AbsRedPackageFunc catFunction) {
        this.catFunction = catFunction;
    }

    /** Null: the SDK may read the device ids itself. */
    public IPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public void setPrivacyConfig(IPrivacyConfig privacyConfig) {
        this.privacyConfig = privacyConfig;
    }

    public IAppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(IAppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /** The host app's login, wrapped as the LuckyCat account config; may be null. */
    public IRedAccountService getAccountService() {
        return accountService;
    }

    public void setAccountService(IRedAccountService accountService) {
        this.accountService = accountService;
    }

    /** Whether the task-centre WebView is created ahead of use. */
    public boolean isNeedPrecreate() {
        return needPrecreate;
    }

    public void setNeedPrecreate(boolean needPrecreate) {
        this.needPrecreate = needPrecreate;
    }

    public Object getLuckyCatImageLoader() {
        return luckyCatImageLoader;
    }

    public void setLuckyCatImageLoader(Object luckyCatImageLoader) {
        this.luckyCatImageLoader = luckyCatImageLoader;
    }

    public Object getLuckyCatCommonAdConfig() {
        return luckyCatCommonAdConfig;
    }

    public void setLuckyCatCommonAdConfig(Object luckyCatCommonAdConfig) {
        this.luckyCatCommonAdConfig = luckyCatCommonAdConfig;
    }

    public AbsPushCallback getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(AbsPushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    public Object getRedPacketConfig() {
        return redPacketConfig;
    }

    public void setRedPacketConfig(Object redPacketConfig) {
        this.redPacketConfig = redPacketConfig;
    }

    /** Debug switches by name (e.g. "ppe_header", "switch_app"); may be null. */
    public Map<String, Object> getDebugSettings() {
        return debugSettings;
    }

    public void setDebugSettings(Map<String, Object> debugSettings) {
        this.debugSettings = debugSettings;
    }
}
