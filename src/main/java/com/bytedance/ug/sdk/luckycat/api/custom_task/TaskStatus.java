/*
 * State of a one-off task: a single status code plus target and current progress. Only statusCode
 * can change after construction, and only from DONE to RECEIVED, through updateStatusWhenReceived.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

/**
 * 一次性任务状态。statusCode：0 未完成，1 已完成未领取，2 已领取。
 */
public class TaskStatus extends CustomTaskModel {

    public static final int STATUS_UNDONE = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_RECEIVED = 2;

    private final int stepCountReceived;
    /**
     * Non-final only so that a claim can move it to STATUS_RECEIVED; the constructor accepts any
     * int.
     */
    private int statusCode;
    private final int target;
    private final int current;

    public TaskStatus(String taskKey, String rewardType, String receiveMethod, int stepCountReceived,
                      int statusCode, int target, int current) {
        super(taskKey, rewardType, receiveMethod);
        this.stepCountReceived = stepCountReceived;
        this.statusCode = statusCode;
        this.target = target;
        this.current = current;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getStepCountReceived() {
        return stepCountReceived;
    }

    /** 目标进度 */
    public int getTarget() {
        return target;
    }

    /** 当前进度 */
    public int getCurrent() {
        return current;
    }

    @Override
    public boolean canReceiveReward() {
        // Only status 1 can be claimed; 0, 2 and any other value return false.
        return statusCode == STATUS_DONE;
    }

    @Override
    public void updateStatusWhenReceived() {
        // UNDONE and RECEIVED are left unchanged, so repeat calls do nothing; stepCountReceived,
        // current and target are never updated.
        if (statusCode == STATUS_DONE) {
            statusCode = STATUS_RECEIVED;
        }
    }

    @Override
    public String toString() {
        return "TaskStatus{taskKey=" + getTaskKey() + ", statusCode=" + statusCode + ", current=" + current
                + ", target=" + target + ", stepCountReceived=" + stepCountReceived + "}";
    }
}
