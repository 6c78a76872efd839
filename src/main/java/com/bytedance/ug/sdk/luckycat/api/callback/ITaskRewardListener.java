package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 任务奖励监听（registerTaskRewardListener）。
 */
public interface ITaskRewardListener {
}
