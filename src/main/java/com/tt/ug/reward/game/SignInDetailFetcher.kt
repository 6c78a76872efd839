/*
 * Loads the sign-in detail from the server off the main thread and delivers it to a
 * SignInDetailCallback on the main thread. fetchSignInDetail hands a DetailFetchTask to
 * BackgroundExecutor. The task sends the request, parses the JSON, and posts an ErrorRunnable, a
 * SignInResultRunnable or an inline failure runnable through the shared main-looper handler. Each
 * path of the task that finishes normally posts exactly one result.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.pangle.transform.ZeusTransformUtils
import org.json.JSONException
import org.json.JSONObject

object SignInDetailFetcher {
    /**
     * Bound to the main looper; every callback call goes through it, so callers receive results on
     * the main thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * Appended to getBaseUrl() to form the request URL.
     */
    private const val SIGN_IN_DETAIL_PATH = "/luckycat/open/v1/task/sign_in_detail"

    /**
     * Wraps the callback, schedules the task and returns immediately; the result arrives later
     * through the callback.
     */
    fun fetchSignInDetail(callback: SignInDetailCallback) {
        val task = ZeusTransformUtils.preCheckCast(DetailFetchTask(ZeusTransformUtils.wrapperContextForParams(callback,SignInDetailCallback::class.java,"com.byted.rewardx") as SignInDetailCallback), Runnable::class.java, "com.byted.rewardx") as Runnable
        BackgroundExecutor.execute(task)
    }

    /**
     * callback is a public field so that ErrorRunnable and SignInResultRunnable can reach it
     * through the task.
     */
    private class DetailFetchTask(callback: SignInDetailCallback) : Runnable {
        val callback = ZeusTransformUtils.wrapperContextForParams(callback,SignInDetailCallback::class.java,"com.byted.rewardx") as SignInDetailCallback
        override fun run() {
            // Runs on the background thread; a null response or empty content posts onFail(-100,
            // "response illegal") and stops.
            val response = LuckyCatConfigManager.getInstance().sendRequest(20480,
                LuckyCatConfigManager.getInstance().getBaseUrl() + SIGN_IN_DETAIL_PATH)
            if (response == null || (ZeusTransformUtils.preCheckCast(response.content,CharSequence::class.java,"com.byted.rewardx") as CharSequence).isEmpty()) {
                mainHandler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                    override fun run() {
                        callback.onFail(-100, "response illegal")
                    }
                }, Runnable::class.java, "com.byted.rewardx") as Runnable)
                return
            }
            // Content that is not JSON, or lacks err_no or err_tips, becomes null and ends in the
            // same -100 failure.
            val jsonObject = try { JSONObject(response.content) } catch (e: JSONException) { null }?.takeIf { it.has("err_no") && it.has("err_tips") }
            if (jsonObject != null) {
                val errNo = jsonObject.optInt("err_no")
                val errTips = jsonObject.optString("err_tips")
                // Error numbers 0 and 10012 both go on to read data; any other value goes to
                // onFail with its err_tips, so err_no 3 posts onFail(3, tips).
                if (errNo != 0 && errNo != 10012) {
                    mainHandler.post(ZeusTransformUtils.preCheckCast(ErrorRunnable(errNo, errTips, this), Runnable::class.java, "com.byted.rewardx") as Runnable)
                } else {
                    // A missing data object falls through the elvis operator to the -100 failure.
                    jsonObject.optJSONObject("data")?.let {
                        val displayBtn = it.optString("display_btn")
                            ?: ""
                        val displayTag = it.optString("display_tag") ?: ""
                        val displayTitleFirst = it.optString("display_title_first") ?: ""
                        val displayTitleSecond = it.optString("display_title_second") ?: ""
                        val days = ArrayList<DayReward>()
                        // An absent today_day gives 0 and an absent is_ad gives false.
                        val today = it.optInt("today_day")
                        val isAd = it.optBoolean("is_ad")
                        // rewardAmount falls back to 100 only when excitation_ad_reward is absent;
                        // a present object without reward_amount yields 0. rit and adTaskKey stay
                        // null when the object is absent.
                        val rewardAmount = it.optJSONObject("excitation_ad_reward")?.optInt("reward_amount") ?: 100
                        val rit = it.optJSONObject("excitation_ad_reward")?.optInt("rit")
                        val adTaskKey = it.optJSONObject("excitation_ad_reward")?.optString("ad_task_key")
                        // Each day_rewards element is cast to JSONObject and kept in order; a
                        // missing array leaves days empty, and a missing reward_amount gives 0.
                        it.optJSONArray("day_rewards")?.let { dayRewards ->
                            for (i in 0 until dayRewards.length()) {
                                val dayReward = ZeusTransformUtils.preCheckCast(dayRewards.get(i), JSONObject::class.java, "com.byted.rewardx") as JSONObject
                                days.add(DayReward(dayReward.optInt("reward_amount")))
                            }
                        }
                        mainHandler.post(ZeusTransformUtils.preCheckCast(SignInResultRunnable(errNo, days, today, isAd, rewardAmount, rit, adTaskKey,
                            displayBtn, displayTag, displayTitleFirst, displayTitleSecond, this), Runnable::class.java, "com.byted.rewardx") as Runnable)
                    } ?: mainHandler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                        override fun run() {
                            callback.onFail(-100, "response illegal")
                        }
                    }, Runnable::class.java, "com.byted.rewardx") as Runnable)
                }
            } else {
                mainHandler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                    override fun run() {
                        callback.onFail(-100, "response illegal")
                    }
                }, Runnable::class.java, "com.byted.rewardx") as Runnable)
            }
        }
    }

    /**
     * Delivers a server error to the task's callback on the main thread.
     */
    private class ErrorRunnable(private val errNo: Int, private val errTips: String, private val task: DetailFetchTask) : Runnable{
        override fun run() {
            task.callback.onFail(errNo, errTips)
        }
    }

    /**
     * Carries the parsed fields to the main thread; errNo is passed on, so callers can tell 0 from
     * 10012.
     */
    private class SignInResultRunnable(private val errNo: Int, private val days: ArrayList<DayReward>,
                                       private val today: Int, private val isAd: Boolean,
                                       private val rewardAmount: Int,private val rit: Int?,
                                       private val adTaskKey: String?,
                                       private val displayBtn: String,
                                       private val displayTag: String,
                                       private val displayTitleFirst: String,
                                       private val displayTitleSecond: String,
                                       private val task: DetailFetchTask) : Runnable{
        /**
         * A null rit becomes 0 and a null adTaskKey an empty string before SignInDetail is built.
         */
        override fun run() {
            task.callback.onSuccess(SignInDetail(errNo, days, today, isAd, rewardAmount, rit
                ?: 0, adTaskKey ?: "",displayBtn,displayTag,displayTitleFirst,displayTitleSecond))
        }
    }


}
