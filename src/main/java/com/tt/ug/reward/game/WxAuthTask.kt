/*
 * Runs a WeChat token refresh. It builds a GET URL from the configured refresh endpoint, the app
 * id, the refresh token and any extra params, executes it on the calling thread and turns the
 * reply into a callback posted to the main looper. Transport failures report the HTTP code, or
 * 90110 with no response. Server failures report err_no and err_tips when ResponseChecker rejects
 * the JSON. A missing token or openid reports 90031, and exceptions go to WxAuthErrorRunnable.
 */
package com.tt.ug.reward.game

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Exchanges a WeChat refresh token for new tokens at the reward server's WeChat refresh URL;
 * params go on the query. The outcome is posted to the main looper.
 */
class WxAuthTask(
    private val appId: String,
    private val refreshToken: String,
    val callback: WxAuthHolder.TokenCallback?,
    private val params: Map<String, String>? = null,
) : Runnable {

    private val handler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            val builder = Uri.parse(LuckyCatConfigManager.getInstance().getWxRefreshUrl()).buildUpon()
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("grant_type", "refresh_token")
                .appendQueryParameter("refresh_token", refreshToken)
            // Extra params are appended after the fixed ones, not merged, so a params entry named
            // appid yields a second appid query parameter.
            params?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
            val response = LuckyCatConfigManager.getInstance().executeGet(20480, builder.toString())
            // callback may be null; the posted error runnables then run but call nothing.
            if (response == null || response.code != 200 || response.content.isNullOrEmpty()) {
                val code = response?.code ?: 90110
                Logger.i(WxAuthHolder.TAG, "refresh token response error, code = $code")
                handler.post { callback?.onError(code, "response error") }
                return
            }
            val json = JSONObject(response.content)
            if (!ResponseChecker.isValid(json)) {
                val errNo = json.optInt("err_no")
                val errTips = json.optString("err_tips")
                handler.post { callback?.onError(errNo, errTips) }
                return
            }
            val data = json.optJSONObject("data") ?: JSONObject()
            val accessToken = data.optString("access_token")
            val newRefreshToken = data.optString("refresh_token")
            val openId = data.optString("openid")
            if (accessToken.isEmpty() || newRefreshToken.isEmpty() || openId.isEmpty()) {
                handler.post { callback?.onError(90031, "data is null or empty.") }
                return
            }
            // expires_in and scope are optional. When absent, their holders keep a null element,
            // so a missing value stays null rather than becoming 0 or "".
            val expiresIn = Ref.ObjectRef<Int?>()
            val scope = Ref.ObjectRef<String?>()
            if (data.has("expires_in")) {
                expiresIn.element = data.optInt("expires_in")
            }
            if (data.has("scope")) {
                scope.element = data.optString("scope")
            }
            handler.post(WxAuthSuccessRunnable(accessToken, expiresIn, newRefreshToken, openId, scope, this))
        } catch (e: Exception) {
            Logger.i(WxAuthHolder.TAG, "refresh token error: ${e.message}")
            handler.post(WxAuthErrorRunnable(e, this))
        }
    }
}
