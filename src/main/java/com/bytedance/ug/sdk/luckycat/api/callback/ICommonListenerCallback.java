/*
 * One method handles every call, keyed by type, with JSON arguments.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

/**
 * 插件向宿主发起的通用调用。
 */
public interface ICommonListenerCallback {

    void onCommonCall(String type, JSONObject data);
}
