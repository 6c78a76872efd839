/*
 * Mutable description of one reward: its MoneyType, an int amount and the raw response text it
 * came from.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 一笔奖励：类型、数额和原始返回数据。
 */
public class RewardMoney {

    private MoneyType moneyType;
    private int amount;
    private String rawData;

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        // rawData is left out of the printed form, e.g. RewardMoney{moneyType=GOLD, amount=100}.
        return "RewardMoney{moneyType=" + moneyType + ", amount=" + amount + "}";
    }
}
