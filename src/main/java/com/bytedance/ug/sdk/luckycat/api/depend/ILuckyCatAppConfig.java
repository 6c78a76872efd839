package com.bytedance.ug.sdk.luckycat.api.depend;

/**
 * 宿主应用信息依赖，由宿主实现后经 LuckyCatConfig 交给插件。
 */
public interface ILuckyCatAppConfig {

    /** 设备 id，尚未生成时为空串 */
    String getDeviceId();

    /** OAID，取不到时为空串 */
    String getOaid();
}
