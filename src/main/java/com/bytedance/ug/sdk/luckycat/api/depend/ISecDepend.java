package com.bytedance.ug.sdk.luckycat.api.depend;

/**
 * 安全依赖，由宿主实现后经 LuckyCatConfig 交给插件。
 */
public interface ISecDepend {

    /** 页面上报的安全场景（如进入任务页），安全模块借此刷新设备信息 */
    void reportSecScene(String scene);
}
