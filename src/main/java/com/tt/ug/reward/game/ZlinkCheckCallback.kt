package com.tt.ug.reward.game

import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

class ZlinkCheckCallback internal constructor(
    private val taskKey: String,
    callback: ICheckRewardCallback
) : TaskDetailCallback {
    private val callback: ICheckRewardCallback = callback

    override fun onSuccess(data: JSONObject) {
        val taskUrl = data.optString("task_url")
        val completed = data.optBoolean("completed")
        if (taskUrl.isNotEmpty()) {
            // Uri.encode keeps & and = inside taskUrl from splitting the outer query, e.g. a=1&b=2
            // becomes a%3D1%26b%3D2.
            val protocol =
                "intent://crosszone_zlink?task_key=${taskKey}&task_url=${Uri.encode(taskUrl)}&completed=${completed}"
            val dataJson = JSONObject()
            dataJson.put("task_url", taskUrl)
            dataJson.put("completed", completed)
            callback.onSuccess(CheckRewardResult(taskKey, 0, protocol, dataJson))
        } else {
            callback.onFail(90002, "data_empty")
        }
    }

    override fun onFail(errNo: Int, errMsg: String) {
        callback.onFail(errNo, errMsg)
        Logger.e("CrossZoneZlinkManager", "${errNo} ${errMsg}")
    }

}
