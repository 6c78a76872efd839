package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney

/** Outcome of a task reward request. */
interface RewardCallback {
    fun onSuccess(reward: RewardMoney)
    fun onFail(errorCode: Int, errMsg: String)
}
