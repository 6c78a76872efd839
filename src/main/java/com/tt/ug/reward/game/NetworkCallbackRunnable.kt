package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback
import org.json.JSONObject

/**
 * Fetches the task config with the server clock (the treasure detail: cur_time, next_time in
 * seconds) and hands its data to the callback on the calling thread.
 */
class NetworkCallbackRunnable(private val callback: IRequestNetworkCallback) : Runnable {

    override fun run() {
        val response = LuckyCatConfigManager.getInstance()
            .executeGet(20480, LuckyCatConfigManager.getInstance().getHost() + CONFIG_PATH)
        if (response == null || response.content.isNullOrEmpty()) {
            callback.onFailed(-1, "unknown")
            return
        }
        try {
            val json = JSONObject(response.content)
            val errNo = json.optInt("err_no", -1)
            val data = json.optJSONObject("data")
            when {
                errNo != 0 -> callback.onFailed(errNo, json.optString("err_tips"))
                data == null -> callback.onFailed(-2, "data empty")
                else -> callback.onSuccess(data)
            }
        } catch (e: Exception) {
            callback.onFailed(-1, e.message ?: "unknown")
        }
    }

    companion object {
        private const val CONFIG_PATH = "/luckycat/open/v1/task/treasure_detail"
    }
}
