/*
 * Runs the reward server's Alipay requests on BackgroundExecutor and delivers each result on the
 * main thread. The three public calls share call. It sends a GET when there is no body and a POST
 * with the JSON body otherwise, then hands the response's "data" object to a reader lambda. The
 * callback gets the reader's non-null result with code 0, or null with an error code and message.
 * isApiExist reports whether ZeusTransformUtils.forName finds AuthTask.
 */
package com.tt.ug.le.game

import android.os.Handler
import android.os.Looper
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.tt.ug.reward.game.BackgroundExecutor
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.ResponseChecker
import org.json.JSONObject

/** The reward server's Alipay calls: the signed auth string, the bound account, the account for an auth code. */
object AlipayApi {

    private const val SIGN_PATH = "/luckycat/open/v1/alipay/auth_sign"
    private const val AUTH_INFO_PATH = "/luckycat/open/v1/alipay/auth_info"
    private const val USER_INFO_PATH = "/luckycat/open/v1/alipay/user_info"

    private val handler = Handler(Looper.getMainLooper())

    /** Whether Alipay's SDK is in the build. */
    @JvmStatic
    fun isApiExist(): Boolean = try {
        ZeusTransformUtils.forName("com.alipay.sdk.app.AuthTask", "com.byted.rewardx")
        true
    } catch (e: Throwable) {
        false
    }

    /** The signed auth string (a String). */
    @JvmStatic
    fun requestSign(callback: ResultCallback<Any?>) {
        // A missing or empty auth_info becomes null, so the callback gets 90002 "data null" rather
        // than an empty string.
        call(SIGN_PATH, null, callback) { it.optString("auth_info").takeIf { s -> s.isNotEmpty() } }
    }

    /** The Alipay account the server has for this user (AlipayUserInfo). */
    @JvmStatic
    fun queryAuthInfo(callback: ResultCallback<Any?>) {
        call(AUTH_INFO_PATH, null, callback) { AlipayUserInfo.fromJson(it) }
    }

    /** The account that authorised [authBean]; the server binds it to this user. */
    @JvmStatic
    fun requestUserInfo(authBean: AlipayAuthBean, callback: ResultCallback<Any?>) {
        call(USER_INFO_PATH, JSONObject().put("auth_code", authBean.authCode), callback) { AlipayUserInfo.fromJson(it) }
    }

    private fun call(path: String, body: JSONObject?, callback: ResultCallback<Any?>, read: (JSONObject) -> Any?) {
        BackgroundExecutor.execute {
            val config = LuckyCatConfigManager.getInstance()
            var info: Any? = null
            // These defaults stand when there is no response or its content is empty.
            var code = 90110
            var msg: String? = "response is null"
            try {
                val response = if (body == null) config.executeGet(20480, config.baseUrl + path)
                else config.request(20480, config.baseUrl + path, body)
                if (response != null && !response.content.isNullOrEmpty()) {
                    val json = JSONObject(response.content)
                    // A missing err_no gives 90001, and err_tips becomes the message even when the
                    // call succeeds.
                    code = json.optInt("err_no", 90001)
                    msg = json.optString("err_tips")
                    // When the check fails, info stays null and the server's own err_no is
                    // reported.
                    if (ResponseChecker.isValid(json)) {
                        // A missing data object is read as an empty one, so the reader alone
                        // decides whether there is a result.
                        info = read(json.optJSONObject("data") ?: JSONObject())
                        if (info == null) {
                            code = 90002
                            msg = "data null"
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception, including malformed JSON or a throwing reader, leaves info null
                // and reports 90003 with the exception's text.
                code = 90003
                msg = e.toString()
            }
            // A non-null info always yields code 0, whatever err_no said.
            handler.post { callback.onResult(info, if (info != null) 0 else code, msg) }
        }
    }
}
