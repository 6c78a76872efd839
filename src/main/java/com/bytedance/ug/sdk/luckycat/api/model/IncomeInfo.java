/*
 * Mutable bean for one income entry: a RewardMoney plus a text and a URL, each null until its
 * setter runs.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 用户收益列表中的一项（见 UserInfoModel）。
 */
public class IncomeInfo {

    /**
     * Held by reference, so getRewardMoney returns this same object and edits to it change this
     * entry.
     */
    private RewardMoney rewardMoney;
    private String text;
    private String url;

    public RewardMoney getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(RewardMoney rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
