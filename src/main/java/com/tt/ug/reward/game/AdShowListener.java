package com.tt.ug.reward.game;

import java.util.Map;

/**
 * What happens while RewardAdLoader.show plays an ad. isAgainAd is true for a "watch again" ad.
 */
public interface AdShowListener {
    /** @param extra data the ad gives with its show, e.g. "reward_ext"; never null. */
    void onShow(Map<String, Object> extra, boolean isAgainAd);

    void onClickBar(boolean isAgainAd);

    void onVideoComplete(boolean isAgainAd);

    void onSkip(boolean isAgainAd);

    void onClickClose(boolean isAgainAd);

    /** The user has earned the reward. */
    void onRewardSuccess(boolean isAgainAd);

    void onShowFail(int errCode, String errMsg, boolean isAgainAd);
}
