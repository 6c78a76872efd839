/*
 * Reports a step value for a one-time task to the report_progress endpoint, with extra params
 * added to the body, and passes the outcome through CustomTaskApi's handler. Unlike the multi-time
 * report, a success is turned into a TaskStatus inside ReportOneTimeSuccessTask. A nonzero err_no
 * goes to ReportOneTimeFailureTask. An empty, unparsable or incomplete response gives -100
 * "response illegal".
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import org.json.JSONException
import org.json.JSONObject

internal class ReportOneTimeProgressTask(private val key: String, private val step: Int,
                                         private val extra: TaskExtra,
                                         val callback: IOneTimeTaskCallback) : Runnable {

    override fun run() {
        val requestData = JSONObject().apply {
            put("task_key", key)
            put("step_value", step)
            CustomTaskApi.putExtraParams(this, extra)
        }
        val response = LuckyCatConfigManager.getInstance().post(20 * 1024, LuckyCatConfigManager.getInstance().baseUrl +
                "/luckycat/open/v1/custom/report_progress", requestData)
        // The response checks match the query task: empty body, bad JSON, missing err_no or
        // err_tips, and missing or unparsable data.
        if (response == null || response.content.isEmpty()) {
            CustomTaskApi.getHandler().post {
                callback?.onFailed(-100, "response illegal")
            }
            return
        }

        val jsonObject = try {
            JSONObject(response.content)
        } catch (e: JSONException) {
            CustomTaskApi.getHandler().post {
                callback?.onFailed(-100, "response illegal")
            }
            return
        }
        // The body is trusted only when both fields are present, and a nonzero err_no is passed on
        // unchanged through ReportOneTimeFailureTask.
        if (jsonObject.has("err_no") && jsonObject.has("err_tips")) {
            if (jsonObject.optInt("err_no") == 0) {
                jsonObject.optJSONObject("data")?.let {
                    val progress = CustomTaskApi.parseTaskProgress(it, key)
                    if (progress != null) {
                        CustomTaskApi.getHandler().post(ReportOneTimeSuccessTask(progress, this))
                    } else {
                        CustomTaskApi.getHandler().post {
                            callback.onFailed(-100, "response illegal")
                        }
                    }
                } ?: run {
                    CustomTaskApi.getHandler().post {
                        callback?.onFailed(-100, "response illegal")
                    }
                }
            } else {
                CustomTaskApi.getHandler().post(ReportOneTimeFailureTask(jsonObject, this))
            }
        } else {
            CustomTaskApi.getHandler().post {
                callback?.onFailed(-100, "response illegal")
            }
        }
    }
}
