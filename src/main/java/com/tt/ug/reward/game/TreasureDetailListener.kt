/*
 * Callback for a treasure fetch: detail and task on success, code and tips on failure.
 */
package com.tt.ug.reward.game

interface TreasureDetailListener {
    fun onSuccess(detail: TreasureDetail, task: RewardTask)
    fun onFail(code: Int, tips: String)
}
