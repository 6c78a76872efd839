/*
 * Base for both custom task models. It holds the task key, reward type and receive method they
 * share, while each subclass decides when a reward can be claimed and how to mark it claimed.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

/**
 * 自定义任务的公共部分：一次性任务是 TaskStatus，多次性任务是 TaskProgress。
 */
public abstract class CustomTaskModel {

    /** receive_method 取此值时任务完成后自动领奖，其他值需要用户去任务页领取 */
    public static final String RECEIVE_METHOD_AUTO = "auto";

    private final String taskKey;
    private final String rewardType;
    private final String receiveMethod;

    protected CustomTaskModel(String taskKey, String rewardType, String receiveMethod) {
        this.taskKey = taskKey;
        this.rewardType = rewardType;
        this.receiveMethod = receiveMethod;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getReceiveMethod() {
        return receiveMethod;
    }

    /** 是否自动领奖 */
    public boolean isAutoReward() {
        // Compares from the constant side, so a null receiveMethod gives false instead of
        // throwing; the match is case-sensitive, so AUTO does not count.
        return RECEIVE_METHOD_AUTO.equals(receiveMethod);
    }

    /** 是否有已完成、尚未领取的奖励 */
    public abstract boolean canReceiveReward();

    /** 奖励领取成功后，把可领取的部分记为已领取 */
    public abstract void updateStatusWhenReceived();
}
