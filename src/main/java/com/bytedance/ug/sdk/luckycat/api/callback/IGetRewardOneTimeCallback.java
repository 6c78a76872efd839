/*
 * Delivers one CurrentRewardData snapshot, or an error code and message on failure.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 一次性查询钱包数据的回调。
 */
public interface IGetRewardOneTimeCallback {

    void onSuccess(CurrentRewardData currentRewardData);

    void onFailed(int errorCode, String errMsg);
}
