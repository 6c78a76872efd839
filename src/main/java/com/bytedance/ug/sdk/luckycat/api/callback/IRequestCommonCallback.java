package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

/**
 * 宿主通用请求（requestCommon）的回调，在主线程回调。
 */
public interface IRequestCommonCallback {

    /** @param data 服务端返回的 data，可能为 null */
    void onSuccess(JSONObject data);

    void onFailed(int errCode, String errMsg);
}
