/*
 * run works synchronously on the calling thread and posts a one-element task_keys array. When the
 * answer has code 0 and a data object, it caches data in TaskRitCache before posting to the main
 * thread. There, success reads the rit back from that cache, and the callback gets exactly one
 * outcome.
 */
package com.tt.ug.le.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Asks the task info of a task key (/reward/customer/tasks/detail), caches its rit_map and gives
 * the task's rit on the main thread.
 */
class PostTaskInfoRequest(private val taskKey: String, private val callback: ITaskInfoCallback) : Runnable {

    override fun run() {
        val body = JSONObject().put("task_keys", JSONArray().put(taskKey))
        val response = SdkFacade.getInstance().request(20480, SdkFacade.getInstance().getBaseUrl() + TASKS_DETAIL_PATH, body)
        val json = try {
            // A null response, empty content or unparsable JSON all become null, which is reported
            // later as 90002.
            response?.content?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        } catch (e: Exception) {
            null
        }
        val data = json?.optJSONObject("data")
        if (data != null && json.has("code") && JsonHelper.getErrorCode(json) == 0) {
            TaskRitCache.cacheRitMap(data)
        }
        mainHandler.post {
            when {
                json == null || !json.has("code") -> callback.onFailed(90002, "response illegal")
                // This check comes after the shape test, so a nonzero code is passed on with the
                // server's own message.
                JsonHelper.getErrorCode(json) != 0 ->
                    callback.onFailed(JsonHelper.getErrorCode(json), JsonHelper.getErrorMessage(json))
                data == null -> callback.onFailed(90005, "data empty")
                else -> callback.onSuccess(TaskRitCache.getRitId(taskKey))
            }
        }
    }

    companion object {
        private const val TASKS_DETAIL_PATH = "/reward/customer/tasks/detail"
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
