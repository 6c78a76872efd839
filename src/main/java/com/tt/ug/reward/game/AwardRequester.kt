package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.tt.ug.le.game.RewardCallback
import com.tt.ug.le.game.TaskRewardManager
import org.json.JSONObject

/** Outcome of a reward claim after a watched ad. */
interface AwardCallback {
    fun onRewardGranted(reward: RewardMoney)
    fun onRewardError(errCode: Int, errMsg: String)
}

/** The task reward request under the name the done dialog uses: TaskRewardManager's. */
object AwardRequester {

    @JvmStatic
    fun requestAward(taskKey: String, params: JSONObject, again: Boolean, callback: AwardCallback) {
        TaskRewardManager.requestReward(taskKey, params, again, object : RewardCallback {
            override fun onSuccess(reward: RewardMoney) = callback.onRewardGranted(reward)
            override fun onFail(errorCode: Int, errMsg: String) = callback.onRewardError(errorCode, errMsg)
        }, emptyMap())
    }
}
