/*
 * Exchanges a WeChat authorization code for tokens. run sends the code as the weixin_code query
 * parameter to the configured auth URL, then checks in order for a null response, a non-200
 * status, empty content and a body ResponseChecker rejects; each check ends with one onError post
 * and a return. A valid body must have a data object whose access_token, refresh_token and openid
 * are all non-empty to produce onSuccess2; otherwise an error is posted. Results go through a
 * main-looper Handler, and a null callback drops them silently.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * 业务提供微信授权码给 SDK 请求Token
 */
class GetWXTokenRequest(private val authCode: String, val callback: WxAuthHolder.TokenCallback?) :
        Runnable {

    val handler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            val response =
                LuckyCatConfigManager.getInstance().request(20480,
                        LuckyCatConfigManager.getInstance().getWxAuthUrl() + "?weixin_code=" + authCode,
                        null as Map<String, String>?)
            if (response == null) {
                Logger.i(TAG, "response is null")
                handler.post {
                    callback?.onError(90110, "response is null")
                }
                return
            }
            if (response.code != 200) {
                Logger.i(TAG, "response error, errCode = " + response.code)
                handler.post {
                    callback?.onError(response.code, "response error")
                }
                return
            }

            if (TextUtils.isEmpty(response.content)) {
                Logger.i(TAG, "response.content is null")
                handler.post {
                    callback?.onError(90001, "response content empty")
                }
                return
            }
            val responseJson = JSONObject(response.content)
            if (!ResponseChecker.isValid(responseJson)) {
                // optInt and optString give 0 and "" when err_no or err_tips is missing, so the
                // callback still gets values.
                val errNo = responseJson.optInt("err_no")
                val errTips = responseJson.optString("err_tips")
                Logger.i(TAG, "response errcode = $errNo, msg = $errTips")
                handler.post {
                    callback?.onError(errNo, errTips)
                }
                return
            }

            // the content carries the tokens, so only its arrival is logged
            Logger.i(TAG, "GetWXTokenRequest : response received")
            val data = responseJson.optJSONObject("data")
            if (data != null) {
                val accessToken = data.optString("access_token")
                val refreshToken = data.optString("refresh_token")
                val openId = data.optString("openid")
                // optString yields "" for an absent key, so a missing field fails this check like
                // an empty one.
                if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty() || openId.isNullOrEmpty()) {
                    // Only the emptiness of the tokens is logged, keeping their values out of the
                    // log.
                    Logger.i(TAG, "data is null, accessToken empty = ${accessToken.isNullOrEmpty()}, refreshToken empty = ${refreshToken.isNullOrEmpty()}, openId = $openId")
                    handler.post { callback?.onError(90031, "data is null or empty.") }
                } else {
                    handler.post {
                        // 0 and "" fill the slots where WxAuthSuccessRunnable passes expiresIn and
                        // scope.
                        callback?.onSuccess2(WXTokenData(0, "", accessToken, 0, refreshToken, openId, ""))
                    }
                }
            } else {
                Logger.i(TAG, "GetWXTokenRequest data is null")
                handler.post { callback?.onError(90002, "data null") }
            }
        } catch (e: java.lang.Exception) {
            Logger.i(TAG, "GetWXTokenRequest error: " + e.message)
            handler.post { callback?.onError(90003, e.toString()) }
        }
    }

    companion object {
        private const val TAG = "GetWXTokenRequest"
    }
}
