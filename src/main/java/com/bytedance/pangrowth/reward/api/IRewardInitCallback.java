package com.bytedance.pangrowth.reward.api;

/**
 * Result of the reward SDK's start, called on the main thread.
 */
public interface IRewardInitCallback {
    void onInitSuccess();

    void onInitFailure();
}
