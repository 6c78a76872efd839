/*
 * Claims a task reward off the calling thread and reports the parsed result or an error code on
 * the main thread. getReward hands a GetRewardTask to TaskExecutor2. The task builds the body from
 * rewardExt plus task_key and is_sub_rit, sends it to the base URL plus REWARD_PATH with urlParams
 * appended, and reads the JSON reply. Only replies carrying both "code" and "message" are
 * examined: code 0 with a data object goes through the parser, and every other outcome becomes an
 * onError code. All callbacks are posted through one shared main-looper Handler.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

object GetRewardApi {

    private const val TAG = "GetRewardApiV2"
    private const val REWARD_PATH = "/reward/customer/task/get_reward"

    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    fun <T> getReward(request: GetRewardRequest, parser : ResultParser<T>, callback: ResponseCallback2<T>) {
        Logger.d(TAG, "getReward $request")
        TaskExecutor2.execute(GetRewardTask(request, parser, callback))
    }

    class GetRewardTask<T>(
            private val request: GetRewardRequest,
            private val parser : ResultParser<T>,
            private val callback: ResponseCallback2<T>,
    ) : Runnable {
        override fun run() {
            try {
                // A supplied rewardExt is not copied, so the caller's own JSONObject gains the
                // task_key and is_sub_rit entries.
                val rewardExt = request.rewardExt ?: JSONObject()
                rewardExt.put("task_key", request.taskKey)
                rewardExt.put("is_sub_rit", request.is_sub_rit)
                val response = LuckyCatConfigManager.getInstance().request(
                        20480,
                        UrlUtils.appendParams(
                                LuckyCatConfigManager.getInstance().getBaseUrl() + REWARD_PATH,
                                request.urlParams), rewardExt)
                // A null response, empty content, or JSON lacking code or message skips this block
                // and ends in onError(90002, null).
                if (response != null && response.content.isNotEmpty()) {
                    val rootObj = JSONObject(response.content)
                    if (rootObj.has("code") && rootObj.has("message")) {
                        val errCode = ResponseUtils.getIntErrorCode(rootObj)
                        val errTips = ResponseUtils.getErrorMessage(rootObj)
                        Logger.d(TAG, "errCode = " + errCode + ", errTips = " + errTips)
                        if (errCode == 0) {
                            val data = rootObj.optJSONObject("data")
                            Logger.d(TAG, "data is \n" + data)

                            if (data == null) {
                                mainHandler.post(Runnable {
                                    callback.onError(90005, "")
                                })
                            } else {
                                // parse runs on the worker thread; anything it throws is caught
                                // below and reported as 90003.
                                val result = parser.parse(data)
                                mainHandler.post(Runnable {
                                    callback.onSuccess(result)
                                })
                            }
                        } else {
                            mainHandler.post(Runnable {
                                callback.onError(errCode, errTips)
                            })
                        }
                        // Without this return, the 90002 error below would also be posted after a
                        // callback was already queued.
                        return
                    }
                }
                mainHandler.post(Runnable {
                    callback.onError(90002, null)
                })
            } catch (e: Throwable) {
                mainHandler.post(Runnable {
                    callback.onError(90003, null)
                })
            }
        }

    }

}
