package com.tt.ug.reward.game;

/**
 * Result of RewardAdLoader.load.
 */
public interface AdLoadListener {
    /** @param hitCache true when an ad loaded earlier for the rit was still there. */
    void onSuccess(boolean hitCache);

    void onFail(int errCode, String errMsg);
}
