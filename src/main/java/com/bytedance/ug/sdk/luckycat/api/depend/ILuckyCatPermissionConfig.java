package com.bytedance.ug.sdk.luckycat.api.depend;

/**
 * 权限依赖，由宿主实现后经 LuckyCatConfig 交给插件。
 */
public interface ILuckyCatPermissionConfig {
}
