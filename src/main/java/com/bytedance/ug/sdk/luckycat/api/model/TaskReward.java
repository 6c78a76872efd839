/*
 * Immutable record of a reward paid out for a task: the task key, a reward type kept as free text
 * and an int amount, all fixed at construction.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 任务领到的奖励。
 */
public class TaskReward {

    private final String taskKey;
    private final String rewardType;
    private final int rewardAmount;

    public TaskReward(String taskKey, String rewardType, int rewardAmount) {
        this.taskKey = taskKey;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getRewardType() {
        return rewardType;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        // Prints all three fields, e.g. TaskReward{taskKey=k, rewardType=t, rewardAmount=10}.
        return "TaskReward{taskKey=" + taskKey + ", rewardType=" + rewardType + ", rewardAmount=" + rewardAmount + "}";
    }
}
