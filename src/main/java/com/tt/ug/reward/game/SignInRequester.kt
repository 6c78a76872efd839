/*
 * Runs a sign-in request on a background executor, parses the JSON reply and reports the result to
 * a SignInCallback2 on the main thread. The request body is the caller's extra JSON, or an empty
 * object when none is given. A reply counts only if it is non-empty JSON holding both err_no and
 * err_tips. The err_no decides between onError with the server's code and building a SignInDetail
 * for onSuccess.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

object SignInRequester {
    
    private const val SIGN_IN_PATH = "/luckycat/open/v1/task/done/sign_in"
    /**
     * Bound to the main looper, so every callback runs on the UI thread no matter which thread did
     * the work.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    
    fun requestSignIn(callback: SignInCallback2, extra: JSONObject? = null) {
        // Network call and parsing run off the calling thread, so requestSignIn returns before any
        // callback fires.
        BackgroundExecutor.execute {
            val response = LuckyCatConfigManager.getInstance().request(
                20480,
                LuckyCatConfigManager.getInstance().getHost() + SIGN_IN_PATH,
                extra ?: JSONObject()
            )
            
            val validResponse = response?.takeIf { it.content.isNotEmpty() }
            // Empty content, unparseable text, or a missing err_no or err_tips all leave json
            // null, which falls to the final run branch and reports -100.
            val json = validResponse?.content?.let { runCatching { JSONObject(it) }.getOrNull() }?.takeIf { 
                it.has("err_no") && it.has("err_tips") 
            }
            
            json?.let { responseJson ->
                val errorNo = responseJson.optInt("err_no")
                val errorTips = responseJson.optString("err_tips")
                
                // err_no 10012 is handled the same way as 0
                if (errorNo != 0 && errorNo != 10012) {
                    mainHandler.post {
                        callback.onError(errorNo, errorTips)
                    }
                } else {
                    val data = responseJson.optJSONObject("data")
                    // Even a success code is reported as -100 when data or its sign_in_detail
                    // object is absent.
                    if (data?.optJSONObject("sign_in_detail") == null) {
                        mainHandler.post {
                            callback.onError(-100, "response illegal")
                        }
                    } else {
                        // optString yields an empty string for missing keys, so these display
                        // fields are never null.
                        val displayBtn = data.optString("display_btn") ?: ""
                        val displayTag = data.optString("display_tag") ?: ""
                        val displayTitleFirst = data.optString("display_title_first") ?: ""
                        val displayTitleSecond = data.optString("display_title_second") ?: ""
                        
                        val dayRewards = mutableListOf<DayReward>()
                        val signInDetailJson = data.optJSONObject("sign_in_detail")
                        
                        signInDetailJson?.let { signInJson ->
                            val isAd = signInJson.optBoolean("is_ad")
                            // 100 is only used when the reward object itself is missing
                            val rewardAmount = signInJson.optJSONObject("excitation_ad_reward")
                                ?.optInt("reward_amount") ?: 100
                            // rit and adTaskKey are null only when excitation_ad_reward is
                            // missing; they become 0 and empty text when SignInDetail is built.
                            val rit = signInJson.optJSONObject("excitation_ad_reward")?.optInt("rit")
                            val adTaskKey = signInJson.optJSONObject("excitation_ad_reward")?.optString("ad_task_key")
                            // A missing today_day reads as 0.
                            val todayDay = signInJson.optInt("today_day")
                            
                            val dayRewardsJson = signInJson.optJSONArray("day_rewards")
                            // Only each entry's reward_amount is kept, in array order; a missing
                            // array leaves dayRewards empty.
                            dayRewardsJson?.let { array ->
                                for (i in 0 until array.length()) {
                                    (array[i] as JSONObject).let { item ->
                                        dayRewards.add(DayReward(
                                            rewardAmount = item.optInt("reward_amount")
                                        ))
                                    }
                                }
                            }
                            
                            mainHandler.post {
                                // errNo here is always 0 or 10012, the two codes treated as
                                // success.
                                callback.onSuccess(SignInDetail(
                                    errNo = errorNo,
                                    dayRewards = dayRewards,
                                    todayDay = todayDay,
                                    isAd = isAd,
                                    rewardAmount = rewardAmount,
                                    rit = rit ?: 0,
                                    adTaskKey = adTaskKey ?: "",
                                    displayBtn = displayBtn,
                                    displayTag = displayTag,
                                    displayTitleFirst = displayTitleFirst,
                                    displayTitleSecond = displayTitleSecond
                                ))
                            }
                        }
                    }
                }
            } ?: run {
                mainHandler.post {
                    callback.onError(-100, "response illegal")
                }
            }
        }
    }
}
