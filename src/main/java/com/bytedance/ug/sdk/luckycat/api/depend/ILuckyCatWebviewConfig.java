package com.bytedance.ug.sdk.luckycat.api.depend;

/**
 * WebView依赖，由宿主实现后经 LuckyCatConfig 交给插件。
 */
public interface ILuckyCatWebviewConfig {

    /** 是否预创建浏览器 WebView */
    boolean isPrecreateEnabled();
}
