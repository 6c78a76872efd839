/*
 * Immutable holder of four wallet values, all set once in the constructor and never changed. No
 * range or sign checks are made, so any int passed in is kept as is, and nothing checks that a
 * total is at least the current value. toString prints all four on one line.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 当前钱包数据：本次金币、本次现金、累计金币、累计现金。
 */
public class CurrentRewardData {

    private final int gold;
    private final int amount;
    private final int totalGold;
    private final int totalAmount;

    public CurrentRewardData(int gold, int amount, int totalGold, int totalAmount) {
        this.gold = gold;
        this.amount = amount;
        this.totalGold = totalGold;
        this.totalAmount = totalAmount;
    }

    public int getGold() {
        return gold;
    }

    public int getAmount() {
        return amount;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    @Override
    public String toString() {
        return "CurrentRewardData{gold=" + gold + ", amount=" + amount + ", totalGold=" + totalGold
                + ", totalAmount=" + totalAmount + "}";
    }
}
