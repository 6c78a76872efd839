/*
 * Runs on a background executor and sends task_key to the task detail endpoint. It then hands the
 * outcome to a TaskDetailCallback through the main-looper handler of TaskDetailFetcher, so callers
 * get results on the main thread. An err_no of 0 with a data object delivers that object. An
 * err_no of 0 without data, or any other err_no, becomes onFail.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

internal class FetchTaskDetailTask(
    taskKey: String,
    callback: TaskDetailCallback
) : Runnable {
    private val taskKey: String = taskKey
    private val callback: TaskDetailCallback = callback

    override fun run() {
        val taskKeyParam = JSONObject()
        taskKeyParam.put("task_key", taskKey)

        // The request returns its response directly, so this call waits on the executor thread
        // rather than on the caller.
        val url = LuckyCatConfigManager.getInstance()
            .request(
                20480,
                LuckyCatConfigManager.getInstance().getHostUrl() + "/luckycat/open/v1/task/detail",
                taskKeyParam
            )
        // A null response, an empty body, a body that is not JSON, or one without err_no and
        // err_tips calls no callback.
        url?.takeIf { it.content.isNotEmpty() }
            ?.let { netResponse ->
                runCatching { JSONObject(netResponse.content) }.getOrNull()
                    ?.takeIf { json -> json.has("err_no") && json.has("err_tips") }
                    ?.let { response ->
                        if (response.optInt("err_no") == 0) {
                            // post returns a Boolean, so the elvis branch runs only when data is
                            // missing or not an object, giving onFail(90002, "data_empty").
                            response.optJSONObject("data")?.let { data ->
                                TaskDetailFetcher.mainHandler.post {
                                    callback.onSuccess(data)
                                }
                            } ?: TaskDetailFetcher.mainHandler.post {
                                callback.onFail(90002, "data_empty")
                            }
                        } else {
                            // Server codes pass through unchanged, e.g. err_no 4 with its err_tips
                            // reaches onFail(4, err_tips).
                            TaskDetailFetcher.mainHandler.post {
                                callback.onFail(
                                    response.optInt("err_no"),
                                    response.optString("err_tips")
                                )
                            }
                        }
                    }
            }
    }
}
