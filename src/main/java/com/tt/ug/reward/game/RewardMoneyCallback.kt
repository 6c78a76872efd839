package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney

interface RewardMoneyCallback {
    fun onSuccess(reward: RewardMoney)
    fun onFail(code: Int, errMsg: String)
}
