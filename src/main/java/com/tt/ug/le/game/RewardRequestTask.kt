/*
 * Runs on whatever thread executes it, then posts the outcome to the main thread. The ad extra is
 * copied and the task key added, and the copy is POSTed to REWARD_PATH under the SDK base url.
 * Failures are checked in a fixed order: a reply that cannot be read or has no code, then a
 * non-zero server code, then a missing data object. Only after all three checks pass is data
 * wrapped in RewardInfo.
 */
package com.tt.ug.le.game

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * Asks the reward of a reward-video task after its video was watched (/reward/customer/task/
 * get_reward with the task key and the ad's extra); the callback runs on the main thread.
 */
class RewardRequestTask(
    private val taskKey: String,
    private val extra: JSONObject,
    private val callback: Callback
) : Runnable {

    interface Callback {
        fun onSuccess(data: RewardInfo)
        fun onFailed(errorCode: Int, errorMsg: String?)
    }

    override fun run() {
        // Copying extra through its string form means adding task_key never changes the caller's
        // JSONObject.
        val body = JSONObject(extra.toString()).put("task_key", taskKey)
        // 20480 is passed as SdkFacade.request's maxLength argument.
        val response = SdkFacade.getInstance().request(20480, SdkFacade.getInstance().getBaseUrl() + REWARD_PATH, body)
        val json = try {
            // A null response, empty content and malformed JSON all end up as null here, so each
            // is reported as "response illegal".
            response?.content?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        } catch (e: Exception) {
            null
        }
        val data = json?.optJSONObject("data")
        mainHandler.post {
            when {
                // The has("code") check comes first, so a reply with no code is never read as a
                // server error code.
                json == null || !json.has("code") -> callback.onFailed(90002, "response illegal")
                JsonHelper.getErrorCode(json) != 0 ->
                    callback.onFailed(JsonHelper.getErrorCode(json), JsonHelper.getErrorMessage(json))
                data == null -> callback.onFailed(90005, "data empty")
                else -> callback.onSuccess(RewardInfo(data))
            }
        }
    }

    companion object {
        private const val REWARD_PATH = "/reward/customer/task/get_reward"
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
