package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback
import org.json.JSONObject

/**
 * Fetches the task config with the server clock (the treasure detail: cur_time, next_time in
 * seconds) and hands its data to the callback on the main thread.
 */
class NetworkCallbackRunnable(private val callback: IRequestNetworkCallback) : Runnable {

    override fun run() {
        val response = LuckyCatConfigManager.getInstance()
            .executeGet(20480, LuckyCatConfigManager.getInstance().getHost() + CONFIG_PATH)
        val json = try {
            response?.content?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        } catch (e: Exception) {
            null
        }
        val data = json?.optJSONObject("data")
        mainHandler.post {
            when {
                json == null || !json.has("err_no") -> callback.onFailed(-1, "unknown")
                json.optInt("err_no") != 0 -> callback.onFailed(json.optInt("err_no"), json.optString("err_tips"))
                data == null -> callback.onFailed(-2, "data empty")
                else -> callback.onSuccess(data)
            }
        }
    }

    companion object {
        private const val CONFIG_PATH = "/luckycat/open/v1/task/treasure_detail"
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
