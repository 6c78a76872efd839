package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import org.json.JSONObject

/**
 * Claims the reward of a watched reward video: done of the ad's task key, with the ad params.
 * The callback runs on the main thread.
 */
object RewardMoneyRequester {

    private const val DONE_PATH = "/luckycat/open/v1/task/done/"
    private val mainHandler = Handler(Looper.getMainLooper())

    fun requestRewardMoney(adTaskKey: String, params: JSONObject, isAwardAgain: Boolean, callback: RewardMoneyCallback) {
        TaskExecutor.execute {
            val body = JSONObject(params.toString())
            body.put("is_award_again", isAwardAgain)
            val response = LuckyCatConfigManager.getInstance()
                .request(20480, LuckyCatConfigManager.getInstance().getHost() + DONE_PATH + adTaskKey, body)
            try {
                val json = JSONObject(response?.content ?: "")
                val errNo = json.optInt("err_no", -1)
                val data = json.optJSONObject("data")
                if (errNo != 0 || data == null) {
                    mainHandler.post { callback.onFail(errNo, json.optString("err_tips")) }
                    return@execute
                }
                val reward = RewardMoney()
                reward.moneyType = if (data.optString("reward_type") == "rmb") MoneyType.RMB else MoneyType.GOLD
                reward.amount = data.optInt("reward_amount")
                reward.rawData = data.toString()
                mainHandler.post { callback.onSuccess(reward) }
            } catch (e: Exception) {
                mainHandler.post { callback.onFail(-1, "response illegal") }
            }
        }
    }
}
