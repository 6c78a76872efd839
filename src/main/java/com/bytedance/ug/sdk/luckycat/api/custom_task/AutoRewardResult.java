/*
 * Immutable result of an automatic reward claim. It carries the SDK-side code together with the
 * server code and message from the claim request. success and code are separate fields, and the
 * constructor does not make them agree, so callers read both.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward;

/**
 * 自动领奖结果。code：0 成功，-1 不是自动领奖任务，-2 没有可领取的奖励，-3 领取请求失败；
 * serverCode / serverMsg 是领取请求的返回。
 */
public class AutoRewardResult {

    private final boolean success;
    private final int code;
    private final TaskReward taskReward;
    private final int serverCode;
    private final String serverMsg;

    /**
     * Every value is fixed here and there are no setters, so a result cannot change once it is
     * built.
     */
    public AutoRewardResult(boolean success, int code, TaskReward taskReward, int serverCode, String serverMsg) {
        this.success = success;
        this.code = code;
        this.taskReward = taskReward;
        this.serverCode = serverCode;
        this.serverMsg = serverMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    /** 成功时领到的奖励，否则为 null */
    public TaskReward getTaskReward() {
        return taskReward;
    }

    public int getServerCode() {
        return serverCode;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    @Override
    public String toString() {
        return "AutoRewardResult{success=" + success + ", code=" + code + ", taskReward=" + taskReward
                + ", serverCode=" + serverCode + ", serverMsg=" + serverMsg + "}";
    }
}
