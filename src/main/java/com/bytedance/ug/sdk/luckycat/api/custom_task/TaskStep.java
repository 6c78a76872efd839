/*
 * One reward step of a multi-step task: the progress value it needs, its reward, and a status that
 * TaskProgress moves from DONE to RECEIVED when the reward is claimed.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

/**
 * 多次性任务的一档。rewardStatus：0 未完成，1 已完成未领取，2 已领取。
 */
public class TaskStep {

    private final String desc;
    private final int stepValue;
    private final String rewardType;
    private final int rewardAmount;
    /**
     * The only mutable field; it uses the TaskStatus codes 0, 1 and 2.
     */
    private int rewardStatus;

    public TaskStep(String desc, int stepValue, String rewardType, int rewardAmount, int rewardStatus) {
        this.desc = desc;
        this.stepValue = stepValue;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
        this.rewardStatus = rewardStatus;
    }

    public String getDesc() {
        return desc;
    }

    /** 达到这一档所需的进度值 */
    public int getStepValue() {
        return stepValue;
    }

    public String getRewardType() {
        return rewardType;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    /**
     * Package-private, so only code in this package can change the status; there is no range
     * check, and any int is stored.
     */
    void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    @Override
    public String toString() {
        return "TaskStep{stepValue=" + stepValue + ", rewardType=" + rewardType + ", rewardAmount=" + rewardAmount
                + ", rewardStatus=" + rewardStatus + "}";
    }
}
