/*
 * Holds the dependencies the host supplies for initialization. Only the nested Builder can create
 * one, because the constructor is private, and Builder writes straight into the single instance it
 * creates up front. Each setter assigns one field and returns the same Builder, so calls can be
 * chained. Any field left unset stays null, and debug stays false. build() returns that same
 * instance, not a copy, so setter calls made after build() change the config that was already
 * handed out. Getters return whatever was stored, with no checks.
 */
package com.bytedance.ug.sdk.luckycat.api.config;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;

/**
 * LuckyCat 初始化配置：保存宿主交进来的各项依赖，由 Builder 构建。
 * 图片加载、通用广告、红包、微信授权这几项的类型由宿主的 RedConfig 决定，这里按 Object 保存。
 */
public class LuckyCatConfig {

    /**
     * The fields are written only by Builder setters and none is validated, so any getter may
     * return null if the host skipped the matching setter.
     */
    private ILuckyCatAccountConfig accountConfig;
    private ILuckyCatADConfig adConfig;
    private ILuckyCatAppConfig appConfig;
    private ILuckyCatAuthConfig authConfig;
    private ILuckyCatNetworkConfig networkConfig;
    private ILuckyCatPermissionConfig permissionConfig;
    private ILuckyCatRedDotConfig redDotConfig;
    private ILuckyCatShareConfig shareConfig;
    private ILuckyCatWebviewConfig webviewConfig;
    private ILuckyCatUIConfig uiConfig;
    private ILuckyCatEventConfig eventConfig;
    private ILuckyCatJsBridgeConfig jsBridgeConfig;
    private ISecDepend secDependConfig;
    /**
     * These Object fields carry no type; a caller has to cast to the type it expects, and a wrong
     * type only fails at that cast.
     */
    private Object luckyCatImageLoader;
    private Object luckyCatCommonAdConfig;
    private AbsPushCallback pushCallback;
    private Object redPacketConfig;
    private Object wxAuthConfig;
    /**
     * Stays false unless Builder.setDebug(true) is called.
     */
    private boolean debug;

    /**
     * Private, so instances come only from the nested Builder, which can reach the outer class's
     * private members.
     */
    private LuckyCatConfig() {
    }

    public ILuckyCatAccountConfig getAccountConfig() {
        return accountConfig;
    }

    public ILuckyCatADConfig getADConfig() {
        return adConfig;
    }

    public ILuckyCatAppConfig getAppConfig() {
        return appConfig;
    }

    public ILuckyCatAuthConfig getAuthConfig() {
        return authConfig;
    }

    public ILuckyCatNetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public ILuckyCatPermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    public ILuckyCatRedDotConfig getRedDotConfig() {
        return redDotConfig;
    }

    public ILuckyCatShareConfig getShareConfig() {
        return shareConfig;
    }

    public ILuckyCatWebviewConfig getWebviewConfig() {
        return webviewConfig;
    }

    public ILuckyCatUIConfig getUIConfig() {
        return uiConfig;
    }

    public ILuckyCatEventConfig getEventConfig() {
        return eventConfig;
    }

    public ILuckyCatJsBridgeConfig getJsBridgeConfig() {
        return jsBridgeConfig;
    }

    public ISecDepend getSecDependConfig() {
        return secDependConfig;
    }

    public Object getLuckyCatImageLoader() {
        return luckyCatImageLoader;
    }

    public Object getLuckyCatCommonAdConfig() {
        return luckyCatCommonAdConfig;
    }

    public AbsPushCallback getPushCallback() {
        return pushCallback;
    }

    public Object getRedPacketConfig() {
        return redPacketConfig;
    }

    public Object getWXAuthConfig() {
        return wxAuthConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Fluent builder: each setter overwrites one field on the shared instance and returns this.
     */
    public static class Builder {

        /**
         * Created once per Builder. Every setter mutates this object and build() returns it, so
         * calling build() twice gives the same object, and reusing the Builder afterwards alters
         * configs already returned.
         */
        private final LuckyCatConfig config = new LuckyCatConfig();

        /**
         * Null is accepted and simply stored; calling a setter again replaces the earlier value,
         * so the last call wins.
         */
        public Builder setAccountConfig(ILuckyCatAccountConfig accountConfig) {
            config.accountConfig = accountConfig;
            return this;
        }

        public Builder setADConfig(ILuckyCatADConfig adConfig) {
            config.adConfig = adConfig;
            return this;
        }

        public Builder setAppConfig(ILuckyCatAppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder setAuthConfig(ILuckyCatAuthConfig authConfig) {
            config.authConfig = authConfig;
            return this;
        }

        public Builder setNetworkConfig(ILuckyCatNetworkConfig networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public Builder setPermissionConfig(ILuckyCatPermissionConfig permissionConfig) {
            config.permissionConfig = permissionConfig;
            return this;
        }

        public Builder setRedDotConfig(ILuckyCatRedDotConfig redDotConfig) {
            config.redDotConfig = redDotConfig;
            return this;
        }

        public Builder setShareConfig(ILuckyCatShareConfig shareConfig) {
            config.shareConfig = shareConfig;
            return this;
        }

        public Builder setWebviewConfig(ILuckyCatWebviewConfig webviewConfig) {
            config.webviewConfig = webviewConfig;
            return this;
        }

        public Builder setUIConfig(ILuckyCatUIConfig uiConfig) {
            config.uiConfig = uiConfig;
            return this;
        }

        public Builder setEventConfig(ILuckyCatEventConfig eventConfig) {
            config.eventConfig = eventConfig;
            return this;
        }

        public Builder setJsBridgeConfig(ILuckyCatJsBridgeConfig jsBridgeConfig) {
            config.jsBridgeConfig = jsBridgeConfig;
            return this;
        }

        public Builder setSecDependConfig(ISecDepend secDependConfig) {
            config.secDependConfig = secDependConfig;
            return this;
        }

        /**
         * No type check is done here, so any object, including null, is kept until a caller casts
         * it.
         */
        public Builder setLuckyCatImageLoader(Object luckyCatImageLoader) {
            config.luckyCatImageLoader = luckyCatImageLoader;
            return this;
        }

        public Builder setLuckyCatCommonAdConfig(Object luckyCatCommonAdConfig) {
            config.luckyCatCommonAdConfig = luckyCatCommonAdConfig;
            return this;
        }

        /**
         * Stored as given; a null callback is kept as null.
         */
        public Builder setPushCallback(AbsPushCallback pushCallback) {
            config.pushCallback = pushCallback;
            return this;
        }

        public Builder setRedPacketConfig(Object redPacketConfig) {
            config.redPacketConfig = redPacketConfig;
            return this;
        }

        public Builder setWXAuthConfig(Object wxAuthConfig) {
            config.wxAuthConfig = wxAuthConfig;
            return this;
        }

        /**
         * Defaults to false if this is never called.
         */
        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * Performs no check that any dependency was set, and hands out the live instance the
         * setters write to.
         */
        public LuckyCatConfig build() {
            return config;
        }
    }
}
