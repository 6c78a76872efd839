/*
 * On success delivers the updated TaskProgress with its AutoRewardResult; otherwise a code and
 * message.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

/**
 * 多次性任务进度上报的回调，成功时带上自动领奖结果。
 */
public interface IUpdateMultiTimeTaskCallback {

    void onSuccess(TaskProgress taskProgress, AutoRewardResult autoRewardResult);

    void onFailed(int errCode, String errMsg);
}
