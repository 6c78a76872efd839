package com.tt.ug.reward.game

/**
 * Reward video outcome for its starter. isAwardAgain marks the extra ("award again") round; closed
 * tells whether a reward was granted before the ad closed.
 */
interface RewardAdListener {
    fun onRewarded(isAwardAgain: Boolean)
    fun onTaskRewarded(isAwardAgain: Boolean)
    fun onTaskRewardFailed(isAwardAgain: Boolean)
    fun onRewardClosed(rewarded: Boolean)
    fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int)
}
