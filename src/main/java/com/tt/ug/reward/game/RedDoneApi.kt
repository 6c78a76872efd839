/*
 * Fetches the outcome of a finished red-packet task. requestRedDone posts to the done endpoint on
 * BackgroundExecutor and parses the JSON reply into a RedDoneResult. It hands that result to the
 * caller's RedDoneCallback on the main thread through the shared main-looper handler. Every branch
 * posts one onSuccess or onFailure and then calls EventReporter from the background thread, so the
 * report can run before the callback does.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject

/** 红包任务完成接口 */
object RedDoneApi {

    /**
     * Appended to config.baseUrl on each call, so the host is read from LuckyCatConfigManager at
     * request time.
     */
    private const val DONE_PATH = "/luckycat/open/v1/task/done/redpack_popup"
    private val TAG: String = "RedDoneApi"

    /**
     * Bound to the main looper. Every callback is posted through it, so RedDoneCallback methods
     * run on the UI thread even though parsing happens in the background.
     */
    private var handler = Handler(Looper.getMainLooper())

    /** 请求完成任务 */
    fun requestRedDone(urlParams: Map<String, String>, callback: RedDoneCallback<RedDoneResult>) {
        // All network and parsing work runs off the caller's thread. The method returns at once,
        // and the result arrives later through the callback.
        BackgroundExecutor.execute {
            val config = LuckyCatConfigManager.getInstance()
            // The query parameters go into the URL, and the POST body is always an empty JSON
            // object.
            val response = LuckyCatConfigManager.getInstance()
                .executePost(
                    20480,
                    UrlUtils.appendParams("${config.baseUrl}$DONE_PATH", urlParams),
                    JSONObject()
                )
            // A null or empty response skips parsing and goes to the final else, which fails with
            // the local code 90002.
            if (response != null && response.content.isNotEmpty()) {
                // Content that cannot be parsed becomes an empty object. That object lacks err_no,
                // so it also ends in the 90002 failure branch instead of throwing.
                val result = try {
                    JSONObject(response.content)
                } catch (e: JSONException) {
                    JSONObject()
                }
                // Both keys must be present. A reply that carries only one of them is handled like
                // a malformed response.
                if (result.has("err_no") && result.has("err_tips")) {
                    //errno 不为0时告知错误
                    val errorCode = result.optInt("err_no")
                    val errorTips = result.optString("err_tips")
                    Logger.d(
                        TAG,
                        "RedPacketApi: errCode = $errorCode, errTips = $errorTips"
                    )
                    // Only err_no 0 counts as success. Any other value, e.g. 1001, is passed
                    // unchanged with its err_tips to onFailure and EventReporter.
                    if (errorCode == 0) {
                        val data = result.optJSONObject("data")
                        Logger.d(TAG, "RedPacketApi: data is \n$data")
                        // A success reply without a data object is still a failure and is reported
                        // with the local code 90002.
                        if (data != null) {
                            val rewardNo = data.optInt("reward_no")
                            val rewardTips = data.optString("reward_tips")
                            val rewardType = data.optString("reward_type")
                            val rewardAmount = data.optInt("reward_amount")
                            val isAd = data.optBoolean("is_ad")
                            //广告
                            val ad = data.optJSONObject("ad")
                            // 100 applies only when the ad object is absent. If ad exists but has
                            // no amount, optInt yields 0.
                            val adAmount = ad?.optInt("amount") ?: 100          // 广告奖励数量
                            // Stays null when ad is absent and becomes 0 when the result is built.
                            val rit = ad?.optInt("rit")                         // 广告参数
                            val adTaskKey = ad?.optString("ad_task_key") ?: ""       // 广告任务标记
                            var adDisplayBtn =
                                ad?.optString("display_btn") ?: ""     // 广告按钮文案
                            var adDisplayTag =
                                ad?.optString("display_tag") ?: ""     // 广告标签文案
                            val adDisplayTitleFirst =
                                data.optString("display_title_first") ?: ""
                            val adDisplayTitleSecond =
                                data.optString("display_title_second") ?: ""
                            val btm = data.optJSONObject("btm")
                            val btmDisplayBtn = btm?.optString("display_btn") ?: ""
                            val btmSchema = btm?.optString("schema") ?: ""
                            val withdraw = data.optJSONObject("withdraw")
                            val withdrawTitle =
                                withdraw?.optString("display_title") ?: ""
                            // A non-empty withdraw title replaces the ad button text and blanks
                            // the ad tag, so the withdraw text takes precedence in the result.
                            if (withdrawTitle.isNotEmpty()) {
                                adDisplayBtn = withdrawTitle
                                adDisplayTag = ""
                            }
                            val withdrawBtn =
                                withdraw?.optString("display_btn") ?: ""

                            // Only the first two entries of take_cash_list are kept. If the list
                            // is absent, shorter than two, or holds a non-object entry, the
                            // matching key stays empty and the amount stays 0.
                            var takeCashTaskKey1 = ""
                            var takeCashAmount1 = 0
                            var takeCashTaskKey2 = ""
                            var takeCashAmount2 = 0
                            val takeCashList = data.optJSONArray("take_cash_list")
                            if (takeCashList != null) {
                                Logger.d(TAG, "take_cash_list: $takeCashList")
                                val length = takeCashList.length()
                                // The loop visits every index but acts only on 0 and 1, so a list
                                // of five entries still fills just the two slots.
                                for (i in 0 until length) {
                                    if (i == 0) {
                                        takeCashList.optJSONObject(0)?.let { item1 ->
                                            takeCashTaskKey1 = item1.optString("task_key")
                                            takeCashAmount1 = item1.optInt("cash_amount")
                                        }
                                    }
                                    if (i == 1) {
                                        takeCashList.optJSONObject(1)?.let { item2 ->
                                            takeCashTaskKey2 = item2.optString("task_key")
                                            takeCashAmount2 = item2.optInt("cash_amount")
                                        }
                                    }
                                }
                            }
                            // Defaults to 1 when the key is missing.
                            val takeCashType = data.optInt("take_cash_type", 1)
                            // 0 when the withdraw object is absent.
                            val withdrawRit = withdraw?.optInt("rit") ?: 0

                            // All values are captured as locals before posting, so the main-thread
                            // lambda only builds the result and never touches the JSON.
                            handler.post {
                                callback.onSuccess(
                                    RedDoneResult(
                                        rewardNo = rewardNo,
                                        rewardTips = rewardTips,
                                        rewardType = rewardType,
                                        rewardAmount = rewardAmount,
                                        isAd = isAd,
                                        adAmount = adAmount,
                                        rit = rit ?: 0,
                                        adTaskKey = adTaskKey,
                                        adDisplayBtn = adDisplayBtn,
                                        adDisplayTag = adDisplayTag,
                                        adDisplayTitleFirst = adDisplayTitleFirst,
                                        adDisplayTitleSecond = adDisplayTitleSecond,
                                        btmDisplayBtn = btmDisplayBtn,
                                        btmSchema = btmSchema,
                                        withdrawBtn = withdrawBtn,
                                        takeCashTaskKey1 = takeCashTaskKey1,
                                        takeCashAmount1 = takeCashAmount1,
                                        takeCashTaskKey2 = takeCashTaskKey2,
                                        takeCashAmount2 = takeCashAmount2,
                                        takeCashType = takeCashType,
                                        withdrawRit = withdrawRit,
                                    )
                                )
                            }
                            // Runs on the background thread right after posting, not after
                            // onSuccess has finished.
                            EventReporter.reportRedDoneResult(0, "")
                        } else {
                            handler.post { callback.onFailure(90002, null) }
                            EventReporter.reportRedDoneResult(-1, "unknown")
                        }
                    } else {
                        // 请求错误
                        handler.post { callback.onFailure(errorCode, errorTips) }
                        EventReporter.reportRedDoneResult(errorCode, errorTips)
                    }
                } else {
                    // 请求错误
                    handler.post { callback.onFailure(90002, null) }
                    EventReporter.reportRedDoneResult(-1, "unknown")
                }
            } else {
                handler.post { callback.onFailure(90002, null) }
                EventReporter.reportRedDoneResult(-1, "unknown")
            }
        }
    }
}
