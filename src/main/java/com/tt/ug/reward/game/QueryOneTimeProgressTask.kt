/*
 * Sends the task key to the query_progress endpoint and passes the outcome to the callback through
 * CustomTaskApi's handler. If err_no is zero and the data parses, OneTimeSuccessTask is posted. A
 * nonzero err_no posts OneTimeFailureTask with the raw JSON. Every other problem reports -100 with
 * "response illegal".
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import org.json.JSONException
import org.json.JSONObject

internal class QueryOneTimeProgressTask(private val key: String,
                                        val callback: IOneTimeTaskCallback) : Runnable {

    override fun run() {
        val requestData = JSONObject().apply {
            put("task_key", key)
        }
        val response = LuckyCatConfigManager.getInstance().post(20 * 1024, LuckyCatConfigManager.getInstance().baseUrl +
                "/luckycat/open/v1/custom/query_progress", requestData)
        // A null or empty body stops here, before JSON parsing, and the callback still gets
        // exactly one failure.
        if (response == null || response.content.isEmpty()) {
            CustomTaskApi.getHandler().post {
                callback.onFailed(-100, "response illegal")
            }
            return
        }

        val jsonObject = try {
            JSONObject(response.content)
        } catch (e: JSONException) {
            CustomTaskApi.getHandler().post {
                callback.onFailed(-100, "response illegal")
            }
            return
        }
        // Both fields must be present, so a body missing either one counts as malformed, even if
        // it holds data.
        if (jsonObject.has("err_no") && jsonObject.has("err_tips")) {
            if (jsonObject.optInt("err_no") == 0) {
                // A missing data object and one that parseTaskProgress rejects by returning null
                // both lead to the same -100 failure.
                jsonObject.optJSONObject("data")?.let {
                    val progress = CustomTaskApi.parseTaskProgress(it, key)
                    if (progress != null) {
                        CustomTaskApi.getHandler().post(OneTimeSuccessTask(progress, this))
                    } else {
                        CustomTaskApi.getHandler().post {
                            callback.onFailed(-100, "response illegal")
                        }
                    }
                } ?: CustomTaskApi.getHandler().post {
                    callback.onFailed(-100, "response illegal")
                }
            } else {
                CustomTaskApi.getHandler().post(OneTimeFailureTask(jsonObject, this))
            }
        } else {
            CustomTaskApi.getHandler().post {
                callback.onFailed(-100, "response illegal")
            }
        }
    }
}
