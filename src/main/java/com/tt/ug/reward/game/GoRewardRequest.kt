package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * Reports a task done to claim its reward (/task/done/<task key>) on the calling thread; the
 * answer's data or error goes to the callback on the main thread.
 */
class GoRewardRequest(private val callback: GoRewardRequestCallback, private val taskKey: String) : Runnable {

    override fun run() {
        val response = LuckyCatConfigManager.getInstance().request(
            20480,
            LuckyCatConfigManager.getInstance().getHostUrl() + DONE_PATH + taskKey,
            JSONObject().put("task_key", taskKey)
        )
        val json = try {
            response?.content?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        } catch (e: Exception) {
            null
        }
        val data = json?.optJSONObject("data")
        mainHandler.post {
            when {
                json == null || !json.has("err_no") -> callback.onFail(90002, "response illegal")
                json.optInt("err_no") != 0 -> callback.onFail(json.optInt("err_no"), json.optString("err_tips"))
                data == null -> callback.onFail(90002, "data_empty")
                else -> callback.onSuccess(data)
            }
        }
    }

    companion object {
        private const val DONE_PATH = "/luckycat/open/v1/task/done/"
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
