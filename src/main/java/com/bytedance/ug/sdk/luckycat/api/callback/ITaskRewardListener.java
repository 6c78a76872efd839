package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward;

/**
 * 任务奖励监听（registerTaskRewardListener）。
 */
public interface ITaskRewardListener {

    /** 页面上的任务发了奖励 */
    void onTaskReward(TaskReward reward);
}
