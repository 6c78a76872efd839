/*
 * Carries the reward choice sent along with a task report. The reward type, amount, cpm and token
 * are fixed at construction, while the sub-rit flag and the ad slot id can be changed later
 * through setters.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

/**
 * 上报任务时附带的奖励信息。callbackRewardType：0 按服务端配置，1 按 amount 发奖，2 按 cpm 发奖；
 * 非 0 时必须带 tokenExtra。
 */
public class TaskExtra {

    private final int callbackRewardType;
    private final int amount;
    private final int cpm;
    private final String rewardType;
    private final String tokenExtra;
    /**
     * A boxed Boolean, so it has three states: null when not given, true, or false.
     */
    private Boolean isSubRit;
    private String ritId;

    public TaskExtra(int callbackRewardType, int amount, int cpm, String rewardType) {
        // The short form leaves tokenExtra and isSubRit null, so under the rule above it suits
        // only callbackRewardType 0.
        this(callbackRewardType, amount, cpm, rewardType, null, null);
    }

    public TaskExtra(int callbackRewardType, int amount, int cpm, String rewardType, String tokenExtra,
                     Boolean isSubRit) {
        this.callbackRewardType = callbackRewardType;
        this.amount = amount;
        this.cpm = cpm;
        this.rewardType = rewardType;
        this.tokenExtra = tokenExtra;
        this.isSubRit = isSubRit;
    }

    public int getCallbackRewardType() {
        return callbackRewardType;
    }

    public int getAmount() {
        return amount;
    }

    public int getCpm() {
        return cpm;
    }

    public String getRewardType() {
        return rewardType;
    }

    /** 服务端下发的奖励凭证，可能为 null */
    public String getTokenExtra() {
        return tokenExtra;
    }

    /** 是否为再看一次的广告位，未设置时为 null */
    public Boolean isSubRit() {
        return isSubRit;
    }

    /**
     * Takes a primitive, so once the flag is set it cannot be put back to null.
     */
    public void setSubRit(boolean subRit) {
        this.isSubRit = subRit;
    }

    /** 广告位 id，可能为 null */
    public String getRitId() {
        return ritId;
    }

    /**
     * ritId has no constructor argument, so this setter is its only source and it stays null until
     * called.
     */
    public void setRitId(String ritId) {
        this.ritId = ritId;
    }
}
