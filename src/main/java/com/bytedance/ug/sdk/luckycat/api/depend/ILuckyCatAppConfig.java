package com.bytedance.ug.sdk.luckycat.api.depend;

/**
 * 宿主应用信息依赖，由宿主实现后经 LuckyCatConfig 交给插件。
 */
public interface ILuckyCatAppConfig {

    String getAppKey();

    String getChannel();
}
