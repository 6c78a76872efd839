package com.bytedance.pangrowth.reward.api;

/**
 * The host app's listener for clicks on the reward pendant. The code here only hands it on.
 */
public interface IPangrowthPendantClickListener {
}
