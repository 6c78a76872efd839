package com.bytedance.ug.sdk.luckycat.api.depend;

import org.json.JSONObject;

/**
 * 红点监听：红点数据变化时回调宿主。
 */
public interface ILuckyCatRedDotConfig {

    /**
     * @param scene 场景，可能为 null
     * @param data  红点数据
     */
    void updateRedDot(String scene, JSONObject data);
}
