/*
 * One eagerly created instance forwards reward checks by task key and reward claims to
 * LuckyCatCore, adding no logic of its own; RewardCheckManager is a second name for the same
 * class.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.tt.ug.le.game.LuckyCatCore

/**
 * 任务奖励的查询和领取（任务入口用的名字）：交给 SDK 的 checkTaskReward / goReward。
 */
class RewardManager private constructor() {

    fun checkReward(taskKey: String, callback: ICheckRewardCallback) {
        LuckyCatCore.getInstance().checkTaskReward(taskKey, callback)
    }

    fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback) {
        LuckyCatCore.getInstance().goReward(context, model, callback)
    }

    companion object {
        /**
         * The private constructor makes this the only instance.
         */
        private val INSTANCE = RewardManager()

        @JvmStatic
        fun getInstance(): RewardManager = INSTANCE
    }
}

/** 签到入口用的名字 */
typealias RewardCheckManager = RewardManager
