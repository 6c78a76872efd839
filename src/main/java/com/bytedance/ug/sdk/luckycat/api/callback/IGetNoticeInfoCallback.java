/*
 * Delivers the notice JSON on success, or a failure code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

/**
 * 通知信息查询回调（queryNoticeInfo）。
 */
public interface IGetNoticeInfoCallback {

    /** @param data 服务端返回的通知信息（消息列表的 data） */
    void onSuccess(JSONObject data);

    void onFail(int code, String msg);
}
