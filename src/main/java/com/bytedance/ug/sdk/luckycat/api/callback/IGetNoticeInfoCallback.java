package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 通知信息查询回调（queryNoticeInfo）。
 */
public interface IGetNoticeInfoCallback {
}
