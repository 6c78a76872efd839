package com.bytedance.pangrowth.reward.helper;

/**
 * Names the plug-in the SDK runs as.
 */
public class RewardSdkInitHelper {
    public static final String PL_NAME = "com.byted.rewardx";
}
