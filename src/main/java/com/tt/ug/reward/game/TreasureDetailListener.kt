package com.tt.ug.reward.game

/**
 * TreasurePageLauncher invokes both methods on the main thread.
 */
interface TreasureDetailListener {
    fun onSuccess(detail: TreasureDetail, task: RewardTask)
    fun onError(code: Int, tips: String)
}
