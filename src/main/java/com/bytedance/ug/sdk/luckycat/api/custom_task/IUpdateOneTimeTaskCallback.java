/*
 * On success delivers the updated TaskStatus with its AutoRewardResult; otherwise a code and
 * message.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

/**
 * 一次性任务完成上报的回调，成功时带上自动领奖结果。
 */
public interface IUpdateOneTimeTaskCallback {

    void onSuccess(TaskStatus taskStatus, AutoRewardResult autoRewardResult);

    void onFailed(int errCode, String errMsg);
}
