/*
 * Delivers a TaskProgress on success, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

/**
 * 多次性任务进度查询回调。
 */
public interface IMultiTimeTaskCallback {

    void onSuccess(TaskProgress taskProgress);

    void onFailed(int errCode, String errMsg);
}
