/*
 * Reward kind stored on RewardMoney: either gold or RMB cash.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 奖励类型：金币或现金。
 */
public enum MoneyType {
    GOLD,
    RMB
}
