/*
 * requestReward builds the body on the caller's thread, does the POST on BackgroundExecutor, and
 * posts the outcome to the main thread through handler. The url is the base url, DONE_PATH and the
 * task key, with urlParams appended as query parameters. err_no and data in the reply decide
 * success, and on success a RewardMoney is filled from data.
 */
package com.tt.ug.le.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.tt.ug.reward.game.BackgroundExecutor
import com.tt.ug.reward.game.LuckyCatConfigManager
import org.json.JSONObject

/** Claims a task's reward (first or again, after an ad) at the reward server's task/done/{key}. */
object TaskRewardManager {

    private const val DONE_PATH = "/luckycat/open/v1/task/done/"
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun requestReward(taskKey: String, params: JSONObject, again: Boolean, callback: RewardCallback,
                      urlParams: Map<String, String>) {
        // The copy keeps the caller's params untouched when is_award_again is added.
        val body = JSONObject(params.toString()).put("is_award_again", again)
        BackgroundExecutor.execute {
            val config = LuckyCatConfigManager.getInstance()
            val response = config.request(20480, UrlUtils.appendParams(config.baseUrl + DONE_PATH + taskKey, urlParams), body)
            try {
                // Content that cannot be parsed as JSON throws here and is reported from the catch
                // block with code 90003.
                val json = JSONObject(response?.content ?: "")
                // A reply with no err_no counts as error 90001, so only an explicit 0 together
                // with a data object succeeds.
                val errNo = json.optInt("err_no", 90001)
                val data = json.optJSONObject("data")
                if (errNo != 0 || data == null) {
                    handler.post { callback.onFail(errNo, json.optString("err_tips")) }
                    return@execute
                }
                val reward = RewardMoney()
                reward.amount = data.optInt("reward_amount")
                // Any reward_type other than rmb, including a missing one, is taken as gold.
                reward.moneyType = if (data.optString("reward_type") == "rmb") MoneyType.RMB else MoneyType.GOLD
                reward.rawData = data.toString()
                handler.post { callback.onSuccess(reward) }
            } catch (e: Exception) {
                handler.post { callback.onFail(90003, e.toString()) }
            }
        }
    }
}
