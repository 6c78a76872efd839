/*
 * Reports a step value for a task key to the report_progress endpoint, with extra params added to
 * the body. The result comes back through CustomTaskApi's handler. The callback is nullable, so
 * every path uses a safe call, and with a null callback the result is dropped. A zero err_no with
 * data that parses posts MultiTimeSuccessTask with the raw TaskProgress. A nonzero err_no posts
 * MultiTimeFailureTask. An empty, unparsable or incomplete response gives -100 "response illegal".
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import org.json.JSONException
import org.json.JSONObject

internal class ReportMultiTimeProgressTask(private val key: String, private val step: Int,
                                           private val extra: TaskExtra,
                                           val callback: IMultiTimeTaskCallback?) : Runnable {

    override fun run() {
        val requestData = JSONObject().apply {
            put("task_key", key)
            put("step_value", step)
            // Extra params are written into the same request object after task_key and step_value.
            CustomTaskApi.putExtraParams(this, extra)
        }
        val response = LuckyCatConfigManager.getInstance().post(20 * 1024, LuckyCatConfigManager.getInstance().baseUrl +
                "/luckycat/open/v1/custom/report_progress", requestData)
        if (response == null || response.content.isEmpty()) {
            CustomTaskApi.getHandler().post {
                callback?.onFailed(-100, "response illegal")
            }
            return
        }

        // Invalid JSON is caught here and reported as a failure, so the exception never leaves
        // run().
        val jsonObject = try {
            JSONObject(response.content)
        } catch (e: JSONException) {
            CustomTaskApi.getHandler().post {
                callback?.onFailed(-100, "response illegal")
            }
            return
        }
        // Each branch below posts exactly one callback call to the handler, so callers get one
        // result for each report.
        if (jsonObject.has("err_no") && jsonObject.has("err_tips")) {
            if (jsonObject.optInt("err_no") == 0) {
                jsonObject.optJSONObject("data")?.let {
                    val progress = CustomTaskApi.parseTaskProgress(it, key)
                    if (progress != null) {
                        CustomTaskApi.getHandler().post(MultiTimeSuccessTask(progress, this))
                    } else {
                        CustomTaskApi.getHandler().post {
                            callback?.onFailed(-100, "response illegal")
                        }
                    }
                } ?: CustomTaskApi.getHandler().post {
                    callback?.onFailed(-100, "response illegal")
                }
            } else {
                CustomTaskApi.getHandler().post(MultiTimeFailureTask(jsonObject, this))
            }
        } else {
            CustomTaskApi.getHandler().post {
                callback?.onFailed(-100, "response illegal")
            }
        }
    }
}
