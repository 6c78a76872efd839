package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import org.json.JSONObject

/** Outcome of a task reward request, as the common done dialog takes it. */
interface TaskRewardCallback {
    fun onSuccess(reward: RewardMoney)
    fun onFailed(errorCode: Int, errMsg: String)
}

/** The task reward request under the name the common done dialog uses: TaskRewardManager's. */
object TaskRewardHelper {

    @JvmStatic
    fun requestReward(taskKey: String, params: JSONObject, again: Boolean, callback: TaskRewardCallback) {
        TaskRewardManager.requestReward(taskKey, params, again, object : RewardCallback {
            override fun onSuccess(reward: RewardMoney) = callback.onSuccess(reward)
            override fun onFail(errorCode: Int, errMsg: String) = callback.onFailed(errorCode, errMsg)
        }, emptyMap())
    }
}
