package com.bytedance.ug.sdk.luckycat.api.utils;

/**
 * SDK 常量。
 */
public class Constants {

    /**
     * Referer sent with http(s) pages loaded into the SDK's WebViews when the caller gives none.
     * Empty: no Referer is sent (no value is known for it).
     */
    public static final String http_refer = "";

    private Constants() {
    }
}
