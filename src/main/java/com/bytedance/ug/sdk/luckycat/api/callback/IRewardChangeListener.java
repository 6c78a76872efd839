package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 钱包变化监听（registerRewardQueryListener）。
 */
public interface IRewardChangeListener {
}
