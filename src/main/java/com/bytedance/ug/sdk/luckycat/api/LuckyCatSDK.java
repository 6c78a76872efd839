/*
 * Exposes fixed SDK and plugin version values; the plugin values are private and can be read only
 * through the static getters.
 */
package com.bytedance.ug.sdk.luckycat.api;

/**
 * 版本信息。VERSION_NAME / VERSION_CODE 是 LuckyCat SDK 的版本（与网络公共参数
 * luckycat_version_name / luckycat_version_code 一致），plugin version 是插件自身的版本。
 */
public final class LuckyCatSDK {

    public static final String VERSION_NAME = "3.0.0";

    public static final int VERSION_CODE = 300020;

    private static final String PLUGIN_VERSION_NAME = "1.0.1.0";

    private static final int PLUGIN_VERSION_CODE = 1010;

    private LuckyCatSDK() {
    }

    public static String getPluginVersionName() {
        return PLUGIN_VERSION_NAME;
    }

    public static int getPluginVersionCode() {
        return PLUGIN_VERSION_CODE;
    }

    /** 去掉最后一段的插件版本名，如 1.0.1.0 -> 1.0.1 */
    public static String getPluginVersionNameShort() {
        String name = getPluginVersionName();
        int index = name.lastIndexOf('.');
        return index > 0 ? name.substring(0, index) : name;
    }
}
