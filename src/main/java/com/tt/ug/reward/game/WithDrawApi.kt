/*
 * Sends a cash withdrawal to the reward server and reports the outcome to a listener on the main
 * thread. The WeChat and Alipay entry points each build the account part of the request body and
 * pass it to withdraw. withdraw adds the type, amount and task key, runs the request on a
 * background executor and parses the reply.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/** Withdraw request to the reward server, to WeChat (openid + access token) or Alipay (user id). */
object WithDrawApi {

    private const val TAG = "WithDrawApi"
    private const val WITHDRAW_PATH = "/luckycat/open/v1/wallet/withdraw"

    enum class WithdrawType(val value: String) {
        WX("weixin"),
        ALIPAY("alipay"),
    }

    interface WithdrawResultListener {
        fun onSuccess(recordId: String)
        fun onFail(code: Int, errMsg: String)
    }

    /**
     * Listener callbacks are posted here, so they arrive on the main thread whatever thread ran
     * the request.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun withdrawByWechat(cashAmount: Int, cashTaskKey: String, openId: String, accessToken: String,
                         urlParams: Map<String, String>, listener: WithdrawResultListener) {
        withdraw(WithdrawType.WX, cashAmount, cashTaskKey, urlParams, listener,
            JSONObject().put("openid", openId).put("access_token", accessToken))
    }

    @JvmStatic
    fun withdrawByAlipay(cashAmount: Int, cashTaskKey: String, userId: String,
                         urlParams: Map<String, String>, listener: WithdrawResultListener) {
        withdraw(WithdrawType.ALIPAY, cashAmount, cashTaskKey, urlParams, listener,
            JSONObject().put("user_id", userId))
    }

    private fun withdraw(type: WithdrawType, cashAmount: Int, cashTaskKey: String, urlParams: Map<String, String>,
                         listener: WithdrawResultListener, body: JSONObject) {
        body.put("withdraw_type", type.value).put("cash_amount", cashAmount).put("task_key", cashTaskKey)
        BackgroundExecutor.execute {
            val config = LuckyCatConfigManager.getInstance()
            val response = config.request(20480, UrlUtils.appendParams("${config.baseUrl}$WITHDRAW_PATH", urlParams), body)
            // Starts from the null-response failure, and each branch below overwrites it. Success
            // is signalled only by recordId turning non-null, which happens only when err_no is 0.
            // An err_no of 0 with no data object still succeeds, with an empty record id. A reply
            // without err_no counts as 90001, a non-null response with an empty body takes its
            // HTTP code, and any parse error becomes 90003 with the exception text.
            var code = 90110
            var msg = "response is null"
            var recordId: String? = null
            try {
                if (response != null && !response.content.isNullOrEmpty()) {
                    val json = JSONObject(response.content)
                    code = json.optInt("err_no", 90001)
                    msg = json.optString("err_tips")
                    if (code == 0) {
                        recordId = json.optJSONObject("data")?.optString("record_id") ?: ""
                    }
                } else if (response != null) {
                    code = response.code
                    msg = "response error"
                }
            } catch (e: Exception) {
                code = 90003
                msg = e.toString()
            }
            Logger.d(TAG, "withdraw by ${type.value}: code = $code, msg = $msg")
            handler.post {
                if (recordId != null) listener.onSuccess(recordId) else listener.onFail(code, msg)
            }
        }
    }
}
