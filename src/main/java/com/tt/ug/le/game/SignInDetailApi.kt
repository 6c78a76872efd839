/*
 * Fetches the sign-in task detail and hands the result to a SignInDetailCallback.
 * fetchSignInDetail gives a FetchSignInDetailRunnable to TaskExecutor. That runnable requests the
 * tasks detail path with task_keys=sign_in and checks the code and message envelope. When the code
 * is 0 it passes data to parseSignInDetailJson, which finds the sign_in task and builds a
 * SignInDetail from its server_extra. Each outcome of run() is posted to mainHandler, so the
 * callback is invoked on the main looper.
 */
package com.tt.ug.le.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 *  签到详情请求 API
 */
object SignInDetailApi {
    private const val TAG = "SigninDetailApi"
    private const val TASKS_DETAIL_PATH = "/reward/customer/tasks/detail"

    /**
     * Bound to the main looper, so posted callbacks run on the main thread whichever thread
     * executes the fetch.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 获取签到详情数据
     */
    fun fetchSignInDetail(callback: SignInDetailCallback) {
        // Returns at once; the outcome arrives only through the callback, either as onSuccess or
        // as onError.
        TaskExecutor.execute(FetchSignInDetailRunnable(callback))
    }

    /**
     * 解析window_conf json
     */
    private fun parseWindowConf(json: JSONObject): WindowConf? {
        json.has("window_conf")
        return null
    }

    /**
     * 解析task_done json
     */
    private fun parseTaskDonePopup(json: JSONObject): TaskDonePopup? {
        if (json.has("task_done_popup")) {
            val taskShowConf = json.optJSONObject("task_show_conf")
            if (taskShowConf != null) {
                val task_done_popup = taskShowConf.optJSONObject("task_done_popup")
                if (task_done_popup != null) {
                    val adTaskKey = task_done_popup.optString("ad_task_key")
                    val adTaskId = JsonHelper.getAdTaskId(task_done_popup)?.toString() ?: ""
                    val displayBtn = task_done_popup.optString("display_btn")
                    val displayTitleFirst = task_done_popup.optString("display_title_first")
                    val displayTitleSecond = task_done_popup.optString("display_title_second")
                    val displayTitleThird = task_done_popup.optString("display_title_third")

                    val taskDonePopup =
                        TaskDonePopup(
                            adTaskKey,
                            adTaskId,
                            displayBtn,
                            displayTitleFirst,
                            displayTitleSecond,
                            displayTitleThird,
                        )

                    return taskDonePopup
                }
            }
        }

        return null
    }

    /**
     * 解析签到详情json
     */
    private fun parseSignInDetailJson(json: JSONObject): SignInDetail? {
        // Any Throwable is caught, including a ClassCastException from the casts below when an
        // array element is not a JSONObject. It is logged and the method returns null, which the
        // runnable reports as -100 "response illegal".
        try {
            // 从返回数据记得拿到 task_key = sign_in 数据
            var signInDate: JSONObject? = null
            val tasksJsonArray = json.optJSONArray("tasks")
            if (tasksJsonArray != null) {
                // The loop scans the whole array and overwrites signInDate on each match, so if
                // several tasks have task_key "sign_in", the last one wins.
                for (i in 0 until tasksJsonArray.length()) {
                    var temp: JSONObject? =
                        tasksJsonArray.get(i) as JSONObject
                    // optString gives "" for a missing task_key, so entries without one are
                    // dropped like any non-matching key.
                    if (temp?.optString("task_key") != "sign_in") temp = null
                    if (temp != null) {
                        signInDate = temp
                    }
                }
            }

            // With no sign_in task the whole detail is rejected rather than returned with
            // defaults.
            if (signInDate == null) return null

            // 解析签到详情 & 任务完成弹窗
            val serverExtra = signInDate.optJSONObject("server_extra") ?: return null
            // Both keys must exist, even though their values are later read with null-safe
            // defaults; a server_extra lacking either yields null.
            if (!serverExtra.has("sign_in_detail") || !serverExtra.has("task_done_popup")) return null

            // 解析 task_strategy -> strategyType
            val strategyJsonObject = serverExtra.optJSONObject("task_strategy")
            // optInt yields 0 when "type" is absent, so a task_strategy object without type maps
            // to FloatWindow. A missing task_strategy gives null, which maps to Hidden. Example:
            // type 1 gives Banner and type 2 gives Hidden.
            val strategyJsonType = strategyJsonObject?.optInt("type")
            val taskType = when (strategyJsonType) {
                0 -> SignInDetail.StrategyType.FloatWindow
                1 -> SignInDetail.StrategyType.Banner
                else -> SignInDetail.StrategyType.Hidden
            }

            val dayRewards = mutableListOf<DayReward>()
            val signInDetail = serverExtra.optJSONObject("sign_in_detail")
            // The fallback 1 applies only when sign_in_detail is not an object; an object that
            // lacks today_day gives 0 through optInt.
            val todayDay = signInDetail?.optInt("today_day") ?: 1
            val isTodayCompleted = signInDetail?.optBoolean("is_today_completed") ?: false
            if (signInDetail != null) {
                val dayRewardsJsonArray = signInDetail.optJSONArray("day_rewards")
                if (dayRewardsJsonArray != null) {
                    for (i in 0 until dayRewardsJsonArray.length()) {
                        // dayRewards keeps array order; a non-object element throws here and fails
                        // the whole parse.
                        val dayRewardsDate = dayRewardsJsonArray.get(i) as JSONObject
                        // A missing reward_amount becomes 0 and a missing reward_type becomes "",
                        // so incomplete entries are still added.
                        val rewardAmount = dayRewardsDate.optInt("reward_amount")
                        val rewardType =
                            (dayRewardsJsonArray.get(i) as JSONObject).optString("reward_type")

                        dayRewards.add(
                            DayReward(rewardAmount, rewardType)
                        )
                    }
                }
            }

            // Every popup field falls back to "" or 0 when the object or the key is missing, so
            // the popup is always built once the key check above has passed.
            val taskDonePopup = serverExtra.optJSONObject("task_done_popup")
            val adTaskKey = taskDonePopup?.optString("ad_task_key") ?: ""
            val adTaskId = JsonHelper.getAdTaskId(serverExtra.optJSONObject("task_done_popup"))?.toString() ?: ""
            val rewardType = taskDonePopup?.optString("reward_type") ?: ""
            val amount = taskDonePopup?.optInt("amount") ?: 0
            val displayBtn = taskDonePopup?.optString("display_btn") ?: ""
            val displayTitleFirst = taskDonePopup?.optString("display_title_first") ?: ""
            val displayTitleSecond = taskDonePopup?.optString("display_title_second") ?: ""
            val displayTitleThird = taskDonePopup?.optString("display_title_third") ?: ""

            val adTaskDonePopup = AdTaskDonePopup(
                adTaskId,
                adTaskKey,
                rewardType,
                amount,
                displayBtn,
                displayTitleFirst,
                displayTitleSecond,
                displayTitleThird
            )

            return SignInDetail(
                isTodayCompleted,
                dayRewards,
                todayDay,
                taskType,
                adTaskDonePopup
            )

        } catch (e: Throwable) {
            Logger.d(TAG, "parse error", e)
        }
        return null
    }

    /**
     * Does the network call and routes each outcome to the callback through mainHandler.
     */
    class FetchSignInDetailRunnable(
        private val callback: SignInDetailCallback
    ) : Runnable {
        override fun run() {
            // The URL is the SDK base URL plus TASKS_DETAIL_PATH, with task_keys=sign_in appended
            // as a query parameter.
            val response = SdkFacade.getInstance().request(
                10 * 1024 * 2,
                UrlUtils.appendParams(
                    "${SdkFacade.getInstance()
                        .getBaseUrl()}$TASKS_DETAIL_PATH",
                    HashMap<String, String>().apply {
                        put("task_keys", "sign_in")
                    })
            )
            // A null response or empty content skips straight to the final -100 error.
            if (response != null && response.content.isNotEmpty()) {
                // Malformed JSON becomes null instead of throwing, so it also ends in the final
                // -100 error.
                val json = try { JSONObject(response.content) } catch (e: JSONException) { null }
                // The envelope must carry both code and message; if either is missing, control
                // falls through to the fallback error.
                if (json != null && json.has("code") && json.has("message")) {
                    val errorCode: Int = JsonHelper.getErrorCode(json)
                    val errorMsg: String = JsonHelper.getErrorMessage(json)
                    // Code 0 takes the parse path. Any other code is forwarded with the server's
                    // message unchanged.
                    if (errorCode == 0) {
                        val data: JSONObject? = json.optJSONObject("data")
                        val detail =
                            if (data != null) parseSignInDetailJson(
                                data
                            ) else null
                        // A missing data object and a failed parse are reported the same way, as
                        // -100 "response illegal".
                        if (detail != null) {
                            mainHandler.post(SuccessPostRunnable(detail, callback))
                        } else {
                            mainHandler.post(Runnable {
                                callback.onError(
                                    -100,
                                    "response illegal"
                                )
                            })
                        }
                    } else {
                        mainHandler.post(ErrorPostRunnable(errorCode, errorMsg, callback))
                    }
                    // This return stops the trailing fallback; without it, every handled response
                    // would post a second, -100 callback.
                    return
                }
            }
            // Reached when the response is null or empty, is not valid JSON, or lacks code or
            // message.
            mainHandler.post(Runnable { callback.onError(-100, "response illegal") })
        }

        /**
         * 成功回调的 Runnable
         */
        class SuccessPostRunnable(
            private val detail: SignInDetail,
            private val callback: SignInDetailCallback,
        ) : Runnable {
            /**
             * Runs on the main looper because it is only posted through mainHandler.
             */
            override fun run() {
                callback.onSuccess(detail)
            }
        }

        /**
         * 失败回调的 Runnable
         */
        class ErrorPostRunnable(
            private val errorCode: Int,
            private val errorMsg: String,
            private val callback: SignInDetailCallback,
        ) : Runnable {
            /**
             * Carries the server's code and message unchanged.
             */
            override fun run() {
                callback.onError(errorCode, errorMsg)
            }
        }
    }
}
