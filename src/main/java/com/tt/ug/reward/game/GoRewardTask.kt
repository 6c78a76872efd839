/*
 * Executor job that sends a reward request for taskKey and translates the reply for an
 * IGoRewardCallback. A reward_no of 0 yields reward_type, reward_amount and the completed flag,
 * then opens the zlink through CrossZoneZlinkManager. Any other outcome reports failure and logs
 * it without opening the link.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

internal class GoRewardTask(
    callback: IGoRewardCallback,
    completed: Boolean,
    context: Context,
    taskUrl: String,
    taskKey: String
) : Runnable {
    private val callback: IGoRewardCallback = callback
    private val completed: Boolean = completed
    private val context: Context = context
    private val taskUrl: String = taskUrl
    private val taskKey: String = taskKey

    override fun run() {
        GoRewardRequest(object : GoRewardRequestCallback {
            override fun onSuccess(data: JSONObject) {
                // A reply that reached onSuccess can still be a refusal, e.g. reward_no 3 calls
                // callback.onFail(3, reward_tips).
                if (data.optInt("reward_no") != 0) {
                    onFail(data.optInt("reward_no"), data.optString("reward_tips"))
                    Logger.e(
                        "CrossZoneZlinkManager",
                        "${data.optInt("reward_no")} ${data.optString("reward_tips")}"
                    )
                    // Returning here keeps the caller from also getting onSuccess and skips the
                    // zlink launch.
                    return
                }
                val result = JSONObject()
                result.put("reward_type", data.optString("reward_type"))
                result.put("reward_amount", data.optString("reward_amount"))
                // CrossZoneZlinkManager only queues this task when the flag is false, so this is
                // false on that path.
                result.put("completed", completed)
                // The caller is answered before the zlink activity is started.
                callback.onSuccess(result, null)
                // 奖励确认成功后跳转 zlink
                CrossZoneZlinkManager.launchZlink(
                    context, taskUrl, taskKey
                )
            }

            override fun onFail(errNo: Int, errMsg: String?) {
                callback.onFail(errNo, errMsg)
                Logger.e(
                    "CrossZoneZlinkManager",
                    "${errNo} ${errMsg}"
                )
            }
        }, taskKey).run()
    }

}
