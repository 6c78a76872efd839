/*
 * One host hook that receives a keyed JSON message broadcast by a page.
 */
package com.bytedance.ug.sdk.luckycat.api.depend;

import org.json.JSONObject;

/**
 * JS bridge 依赖：页面广播给宿主的消息。
 */
public interface ILuckyCatJsBridgeConfig {

    void onJsbBroadcast(String key, JSONObject jsonObject);
}
