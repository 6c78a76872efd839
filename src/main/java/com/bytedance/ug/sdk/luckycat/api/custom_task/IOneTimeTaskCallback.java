/*
 * Delivers a TaskStatus on success, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

/**
 * 一次性任务状态查询回调。
 */
public interface IOneTimeTaskCallback {

    void onSuccess(TaskStatus taskStatus);

    void onFailed(int errCode, String errMsg);
}
