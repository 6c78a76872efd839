package com.tt.ug.reward.game

import com.tt.ug.le.game.TaskRewardManager
import org.json.JSONObject

/**
 * Claims the reward of a watched reward video: done of the ad's task key, with the ad params,
 * through TaskRewardManager. The callback runs on the main thread.
 */
object RewardMoneyRequester {

    fun requestRewardMoney(adTaskKey: String, params: JSONObject, isAwardAgain: Boolean, callback: RewardMoneyCallback) {
        TaskRewardManager.requestReward(adTaskKey, params, isAwardAgain, callback, emptyMap())
    }
}
