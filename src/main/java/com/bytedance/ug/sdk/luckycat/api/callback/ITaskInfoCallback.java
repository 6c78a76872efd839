/*
 * Returns the task's ad slot id, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 任务广告位（rit）查询回调。
 */
public interface ITaskInfoCallback {

    void onSuccess(String ritId);

    void onFailed(int errorCode, String errorMsg);
}
