/*
 * Fetches the treasure task off the main thread and delivers the result on the main thread.
 * fetchTreasureTask hands a FetchRunnable to TaskExecutor2, whose run sends the request, parses
 * the JSON and posts to a main-looper handler. Each path through run posts one runnable, so the
 * listener gets either onSuccess or onFail for a fetch. On success the data fields are copied into
 * a SuccessRunnable, which builds a TreasureDetail and a RewardTask. Server errors go through
 * ErrorRunnable, and local failures use codes -1 and -2.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import org.json.JSONException
import org.json.JSONObject

object TreasurePageLauncher {
    private const val TASK_PATH = "/luckycat/open/v1/task/done/treasure_task"
    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whatever thread
     * TaskExecutor2 uses.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun fetchTreasureTask(callback: TreasureDetailListener) {
        TaskExecutor2.execute(FetchRunnable(callback))
    }

    internal class FetchRunnable(
        val listener: TreasureDetailListener
    ) : Runnable {

        override fun run() {
            // The response is returned directly to this worker thread; the body is an empty
            // JSONObject.
            var netResponse = LuckyCatConfigManager.getInstance()
                .request(20480,
                    LuckyCatConfigManager.getInstance().getHost()
                            + TASK_PATH, JSONObject())

            if (netResponse != null && netResponse.getContent().isNotEmpty()) {
                // Malformed JSON, and JSON missing err_no or err_tips, both become null and fall
                // through to the -1 failure below.
                val json = try {
                    JSONObject(netResponse.getContent())
                } catch (e: JSONException) {
                    null
                }?.takeIf {
                    it.has("err_no") && it.has("err_tips")
                }
                if (json != null) {
                    val errCode = json.optInt("err_no")
                    val tips = json.optString("err_tips")

                    // err_no 0 means success; any other value is passed to the listener unchanged,
                    // together with err_tips.
                    if (errCode == 0) {
                        val taskObj = json.optJSONObject("data")
                        if (taskObj != null) {
                            val type = taskObj.optString("reward_type")
                            val amount = taskObj.optInt("reward_amount")
                            val isAd = taskObj.optBoolean("is_ad")
                            // A missing ad object gives amount 100, rit 0 and empty strings for
                            // the key, button and tag.
                            val adAmount = taskObj.optJSONObject("ad")?.optInt("amount") ?: 100
                            val adRit = taskObj.optJSONObject("ad")?.optInt("rit") ?: 0
                            val adTaskKey =
                                taskObj.optJSONObject("ad")?.optString("ad_task_key") ?: ""
                            val displayBtn =
                                taskObj.optJSONObject("ad")?.optString("display_btn") ?: ""
                            val displayTag =
                                taskObj.optJSONObject("ad")?.optString("display_tag") ?: ""
                            val displayTitleFirst = taskObj.optString("display_title_first") ?: ""
                            val displayTitleSecond = taskObj.optString("display_title_second") ?: ""
                            // A missing treasure_detail object gives 0 for both times; the keys
                            // are read with capitalized names.
                            val curTime = taskObj.optJSONObject("treasure_detail")?.optLong("CurTime") ?: 0L
                            val nextTime = taskObj.optJSONObject("treasure_detail")?.optLong("NextTime") ?: 0L
                            // The numbered comments mark argument positions, which must match the
                            // SuccessRunnable constructor order.
                            handler.post(
                                SuccessRunnable(
                                    curTime,  //0
                                    nextTime,  //1
                                    type,  //2
                                    amount,  //3
                                    isAd,  //4
                                    adAmount,  //5
                                    adRit,  //6
                                    adTaskKey,  //7
                                    displayBtn,  //8
                                    displayTag,  //9
                                    displayTitleFirst,  //10
                                    displayTitleSecond,  //11
                                    this
                                )
                            )
                        } else {
                            // A missing or non-object data field reports -2.
                            handler.post(object : Runnable {
                                override fun run() {
                                    listener.onFail(-2, "data empty")
                                }
                            })
                        }
                    } else {
                        handler.post(ErrorRunnable(errCode, tips, this))
                    }
                    // Returning here skips the -1 fallback, so a parsed response never reports
                    // twice.
                    return
                }
            }

            // Reached for a null or empty response, or for JSON that is unparsable or lacks err_no
            // or err_tips.
            handler.post(object : Runnable {
                override fun run() {
                    listener.onFail(-1, "unknown")
                }
            })
        }
    }

    internal class SuccessRunnable(
        private val curTime: Long,
        private val nextTime: Long,
        private val rewardType: String,
        private val rewardAmount: Int,
        private val isAd: Boolean,
        private val adAmount: Int,
        private val rit: Int,
        private val adTaskKey: String,
        private val displayBtn: String,
        private val displayTag: String,
        private val displayTitleFirst: String,
        private val displayTitleSecond: String,
        private val fetchRunnable: FetchRunnable
    ) : Runnable {
        override fun run() {
            val detail =
                TreasureDetail(
                    curTime,
                    nextTime
                )
            // The first two RewardTask arguments are fixed at 0 and "success"; the rest come from
            // the parsed fields.
            fetchRunnable.listener.onSuccess(
                detail, RewardTask(
                    0,
                    "success",
                    rewardType,
                    rewardAmount,
                    isAd,
                    adAmount,
                    rit,
                    adTaskKey,
                    displayBtn,
                    displayTag,
                    displayTitleFirst,
                    displayTitleSecond
                )
            )
        }
    }

    internal class ErrorRunnable(
        private val code: Int,
        private val tips: String,
        private val fetchRunnable: FetchRunnable
    ) : Runnable {
        override fun run() {
            // Forwards the server's err_no and err_tips on the main thread.
            fetchRunnable.listener.onFail(code, tips)
        }
    }
}
