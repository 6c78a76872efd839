/*
 * Builds one JSON payload for a reward-video verification result and sends it as the
 * reward_video_ad_verify event through PangrowthEventReporter.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

public class RewardVideoVerifyReporter {
    private static String EVENT_NAME = "reward_video_ad_verify";

    /**
     * 激励视频校验结果上报
     */
    public static void reportVerifyResult(String rit, int rewardType, boolean isValid, boolean isAgain, int code) {
        JSONObject info = new JSONObject();
        try {
            info.put("rit", rit);
            // Booleans are sent as 1 or 0, so isValid true with isAgain false gives is_valid 1 and
            // is_again 0.
            info.put("is_valid", isValid ? 1 : 0);
            info.put("is_again", isAgain ? 1 : 0);
            info.put("code", code);
            info.put("reward_type", rewardType);
        } catch (Throwable e) {
        }
        // Runs even if a put failed, so a partly filled object can be reported.
        PangrowthEventReporter.INSTANCE.reportEvent(EVENT_NAME, info);
    }
}
