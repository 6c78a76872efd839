package com.bytedance.pangrowth.reward;

/**
 * Keys of IAppConfig.getExtraConfig(): switches the host app sets as Boolean values, and settings
 * (String) where a key says so.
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

    /**
     * String: the reward server's base URL (scheme and host, e.g. "http://127.0.0.1:8080"); when
     * missing, the SDK's default host is used.
     */
    public static String getREWARD_HOST() {
        return "reward_host";
    }
}
