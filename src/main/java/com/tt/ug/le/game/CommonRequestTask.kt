/*
 * Builds a body of {type, data}, posts it synchronously on whatever thread runs this Runnable, and
 * checks the reply in steps: empty body, missing err_no, then a nonzero err_no. Each outcome,
 * thrown exceptions included, is handed to the callback through one shared main-looper Handler as
 * onSuccess or onFailed.
 */
package com.tt.ug.le.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.LuckyCatConfigManager
import org.json.JSONObject

/**
 * 宿主的通用请求：把 type 和 data 发给服务端，结果回到主线程。
 */
class CommonRequestTask(
    private val type: String,
    private val data: JSONObject,
    private val callback: IRequestCommonCallback
) : Runnable {

    override fun run() {
        try {
            val body = JSONObject()
            body.put("type", type)
            body.put("data", data)
            val config = LuckyCatConfigManager.getInstance()
            // The request goes to the configured base URL plus COMMON_PATH; a null response falls
            // through to the empty-content check below.
            val response = config.executePost(20480, config.baseUrl + COMMON_PATH, body)
            val content = response?.content
            // A null response and an empty body are both reported as ERR_ILLEGAL_RESPONSE (-100).
            if (content.isNullOrEmpty()) {
                fail(ERR_ILLEGAL_RESPONSE, "response illegal")
                return
            }
            val json = JSONObject(content)
            // A JSON body with no err_no field is also treated as illegal, so a reply like
            // {"data":{}} fails with -100.
            if (!json.has("err_no")) {
                fail(ERR_ILLEGAL_RESPONSE, "response illegal")
                return
            }
            val errNo = json.optInt("err_no")
            // The server's own nonzero err_no is passed through as the failure code, together with
            // err_tips.
            if (errNo != 0) {
                fail(errNo, json.optString("err_tips"))
                return
            }
            // optJSONObject gives null when data is missing or is not an object, so onSuccess can
            // receive null.
            val result = json.optJSONObject("data")
            mainHandler.post { callback.onSuccess(result) }
        } catch (e: Exception) {
            // JSON parse errors from a malformed body also land here and are reported as
            // ERR_EXCEPTION (-101).
            Logger.e(TAG, "requestCommon $type failed: ${e.message}")
            fail(ERR_EXCEPTION, e.toString())
        }
    }

    private fun fail(code: Int, msg: String) {
        mainHandler.post { callback.onFailed(code, msg) }
    }

    companion object {
        private const val TAG = "CommonManager"
        private const val COMMON_PATH = "/luckycat/open/v1/common/request"
        private const val ERR_ILLEGAL_RESPONSE = -100
        private const val ERR_EXCEPTION = -101
        /**
         * A single Handler on the main looper is shared by every task, so callbacks run on the
         * main thread whichever thread ran the request.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
