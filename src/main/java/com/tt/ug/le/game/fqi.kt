package com.tt.ug.le.game

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.TaskExecutor
import org.json.JSONObject

/**
 * 用 refresh_token 换新的微信 access_token：微信开放接口 sns/oauth2/refresh_token，只要 appid，
 * 不要 secret。请求在后台线程，结果回到主线程。
 */
object fqi {

    private const val TAG = "WXAuth"
    private const val REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token"

    private val mainHandler = Handler(Looper.getMainLooper())

    interface a {
        /** 换到了新 token */
        fun a(data: WXTokenData)

        /** 拉起了微信 */
        fun a()

        fun a(errCode: Int, msg: String)
    }

    @JvmStatic
    fun a(refreshToken: String, callback: a) {
        val context = InnerManager.getContext()
        val appId = if (context != null) WXAuth.Instance.a(context).appId else null
        if (appId.isNullOrEmpty()) {
            Logger.i(TAG, "refresh token, appId is empty")
            callback.a(ERR_NO_APP_ID, "appId is empty")
            return
        }
        TaskExecutor.execute(RefreshTask(appId, refreshToken, callback))
    }

    private class RefreshTask(
        private val appId: String,
        private val refreshToken: String,
        private val callback: a
    ) : Runnable {

        override fun run() {
            try {
                val url = Uri.parse(REFRESH_TOKEN_URL).buildUpon()
                    .appendQueryParameter("appid", appId)
                    .appendQueryParameter("grant_type", "refresh_token")
                    .appendQueryParameter("refresh_token", refreshToken)
                    .toString()
                val response = LuckyCatConfigManager.getInstance().executeGet(20480, url)
                if (response == null) {
                    fail(ERR_NO_RESPONSE, "response is null")
                    return
                }
                if (!response.isSuccess) {
                    fail(response.code, "response error")
                    return
                }
                val content = response.content
                if (content.isNullOrEmpty()) {
                    fail(ERR_EMPTY_CONTENT, "response content empty")
                    return
                }
                val json = JSONObject(content)
                // 微信出错时只有 errcode / errmsg
                val errCode = json.optInt("errcode")
                if (errCode != 0) {
                    fail(errCode, json.optString("errmsg"))
                    return
                }
                val accessToken = json.optString("access_token")
                val newRefreshToken = json.optString("refresh_token")
                val openId = json.optString("openid")
                if (accessToken.isEmpty() || newRefreshToken.isEmpty() || openId.isEmpty()) {
                    fail(ERR_EMPTY_DATA, "data is null or empty.")
                    return
                }
                val expiresIn = if (json.has("expires_in")) json.optInt("expires_in") else null
                val scope = if (json.has("scope")) json.optString("scope") else null
                val data = WXTokenData(0, "", accessToken, expiresIn, newRefreshToken, openId, scope)
                mainHandler.post { callback.a(data) }
            } catch (e: Exception) {
                Logger.i(TAG, "refresh token error: ${e.message}")
                fail(ERR_EXCEPTION, e.toString())
            }
        }

        private fun fail(code: Int, msg: String) {
            Logger.i(TAG, "refresh token failed, errCode = $code, msg = $msg")
            mainHandler.post { callback.a(code, msg) }
        }
    }

    private const val ERR_NO_APP_ID = -1
    private const val ERR_EMPTY_CONTENT = 90001
    private const val ERR_EMPTY_DATA = 90031
    private const val ERR_EXCEPTION = 90003
    private const val ERR_NO_RESPONSE = 90110
}
