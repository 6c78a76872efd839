/*
 * Has two outcomes: the response data object, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

/**
 * 网络请求结果回调，成功时给出响应里的 data。
 */
public interface IRequestNetworkCallback {

    void onSuccess(JSONObject data);

    void onFailed(int errorCode, String errorMsg);
}
