package com.bytedance.pangrowth.reward;

/**
 * Keys of IAppConfig.getExtraConfig(): switches the host app sets as Boolean values.
 */
public final class AppConfigConstants {
    private AppConfigConstants() {
    }

    /** true: the security SDK is not started. */
    public static String getSEC_DISABLE() {
        return "sec_disable";
    }

    /** true: the security SDK runs once only, not repeatedly. */
    public static String getSEC_ONLY_ONCE() {
        return "sec_only_once";
    }

    /** true: no WebView is preloaded. */
    public static String getWEBVIEW_PRELOAD_DISABLE() {
        return "webview_preload_disable";
    }
}
