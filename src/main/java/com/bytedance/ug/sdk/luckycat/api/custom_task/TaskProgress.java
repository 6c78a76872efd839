/*
 * Holds a multi-step task's progress and reward counters exactly as the caller passes them, plus
 * the per-step list. Most fields are final. Only the received and unreceived counts, the received
 * value and the claimable amount change, and only through updateStatusWhenReceived, which also
 * moves DONE steps in the list to RECEIVED. getCountDone and isTaskDone are derived from
 * totalStepCount and countUndone, not from the list. The constructor stores every number
 * unchecked, so keeping the counters consistent with the steps is up to the caller.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

import java.util.List;

/**
 * 多次性任务进度，按档（TaskStep，按 stepValue 升序）统计。
 */
public class TaskProgress extends CustomTaskModel {

    private final boolean needUseDefaultTarget;
    private final int progressValue;
    private final int progressTotalValue;
    private final int maxStepValue;
    private final int totalStepCount;
    /**
     * These four counters are non-final because updateStatusWhenReceived moves claimable reward
     * into the received totals.
     */
    private int rewardReceivedCount;
    private int rewardUnreceivedCount;
    private final int countUndone;
    private int rewardReceivedValue;
    /**
     * Stored and returned as the same reference, not copied, so edits made through
     * getDetailTaskSteps or through the caller's list show up here; it may be null.
     */
    private final List<TaskStep> detailTaskSteps;
    private int rewardCanReceive;
    private final int rewardAmountTotal;

    /**
     * @param needUseDefaultTarget  服务端没给目标值，用最大一档作目标
     * @param progressValue         当前进度
     * @param progressTotalValue    目标进度
     * @param maxStepValue          最大一档的进度值
     * @param totalStepCount        总档数
     * @param rewardReceivedCount   已领取的档数
     * @param rewardUnreceivedCount 已完成未领取的档数
     * @param countUndone           未完成的档数
     * @param rewardReceivedValue   已领取的奖励数额
     * @param detailTaskSteps       各档明细
     * @param rewardCanReceive      可领取的奖励数额
     * @param rewardAmountTotal     奖励总额
     */
    public TaskProgress(String taskKey, String rewardType, String receiveMethod, boolean needUseDefaultTarget,
                        int progressValue, int progressTotalValue, int maxStepValue, int totalStepCount,
                        int rewardReceivedCount, int rewardUnreceivedCount, int countUndone,
                        int rewardReceivedValue, List<TaskStep> detailTaskSteps, int rewardCanReceive,
                        int rewardAmountTotal) {
        super(taskKey, rewardType, receiveMethod);
        this.needUseDefaultTarget = needUseDefaultTarget;
        this.progressValue = progressValue;
        this.progressTotalValue = progressTotalValue;
        this.maxStepValue = maxStepValue;
        this.totalStepCount = totalStepCount;
        this.rewardReceivedCount = rewardReceivedCount;
        this.rewardUnreceivedCount = rewardUnreceivedCount;
        this.countUndone = countUndone;
        this.rewardReceivedValue = rewardReceivedValue;
        this.detailTaskSteps = detailTaskSteps;
        this.rewardCanReceive = rewardCanReceive;
        this.rewardAmountTotal = rewardAmountTotal;
    }

    public boolean isNeedUseDefaultTarget() {
        return needUseDefaultTarget;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public int getProgressTotalValue() {
        return progressTotalValue;
    }

    public int getMaxStepValue() {
        return maxStepValue;
    }

    public int getTotalStepCount() {
        return totalStepCount;
    }

    /** 已完成的档数（含已领取） */
    public int getCountDone() {
        // Example: 5 steps with 2 undone gives 3 done, and received steps are included.
        return totalStepCount - countUndone;
    }

    public int getCountUndone() {
        return countUndone;
    }

    public int getRewardReceivedCount() {
        return rewardReceivedCount;
    }

    public int getRewardUnreceivedCount() {
        return rewardUnreceivedCount;
    }

    public int getRewardReceivedValue() {
        return rewardReceivedValue;
    }

    public int getRewardCanReceive() {
        return rewardCanReceive;
    }

    public int getRewardAmountTotal() {
        return rewardAmountTotal;
    }

    public List<TaskStep> getDetailTaskSteps() {
        return detailTaskSteps;
    }

    /** 所有档都已完成 */
    public boolean isTaskDone() {
        // A countUndone of zero or less counts as done.
        return countUndone <= 0;
    }

    @Override
    public boolean canReceiveReward() {
        // Looks only at the unreceived step count, not at rewardCanReceive.
        return rewardUnreceivedCount > 0;
    }

    @Override
    public void updateStatusWhenReceived() {
        // A null step list is skipped, but the counters below are still moved.
        if (detailTaskSteps != null) {
            for (TaskStep step : detailTaskSteps) {
                // Only DONE steps are claimed. UNDONE steps and steps already RECEIVED are left
                // alone, so their amounts are not added a second time.
                if (step.getRewardStatus() == TaskStatus.STATUS_DONE) {
                    // setRewardStatus is package-private, so this class can change a step's status
                    // while callers outside the package cannot.
                    step.setRewardStatus(TaskStatus.STATUS_RECEIVED);
                    rewardReceivedValue += step.getRewardAmount();
                }
            }
        }
        // The counts are moved from the fields, not recounted from the steps flipped above. For
        // example, received 2 and unreceived 1 become received 3 and unreceived 0. A second call
        // adds nothing, because unreceived is then 0 and no DONE step is left.
        rewardReceivedCount += rewardUnreceivedCount;
        rewardUnreceivedCount = 0;
        // rewardCanReceive is set to zero outright; rewardAmountTotal, the progress values and
        // countUndone stay as they were.
        rewardCanReceive = 0;
    }

    @Override
    public String toString() {
        return "TaskProgress{taskKey=" + getTaskKey() + ", progressValue=" + progressValue + ", progressTotalValue="
                + progressTotalValue + ", totalStepCount=" + totalStepCount + ", rewardReceivedCount="
                + rewardReceivedCount + ", rewardUnreceivedCount=" + rewardUnreceivedCount + ", countUndone="
                + countUndone + ", rewardReceivedValue=" + rewardReceivedValue + "}";
    }
}
