/*
 * Bridges a WeChat authorization result into a TokenCallback. On success it exchanges the returned
 * auth code for tokens through WxAuthHolder.getToken, forwards the token data to the caller,
 * stores it in the shared WxTokenStore and tells any developer token listener. An authorization
 * failure or a failed exchange reaches the caller as a fixed error code, and the open-WeChat event
 * is passed on as onOpen.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.WxAuthHolder.TAG
import com.tt.ug.reward.game.WxAuthHolder.TokenCallback

internal class AuthCallbackAdapter(private val callback: TokenCallback) : WXAuth.ICallback {

    override fun onSuccess(resultMap: Map<String, *>) {
        val map = resultMap as? Map<*, *>
        val authCode = map?.get("authCode")
        val openId = map?.get("authOpenId")
        Logger.i(TAG, "requestAuth: onSuccess, hasAuthCode = ${authCode != null}, openId = $openId")
        // A missing authCode still goes through toString(), so the exchange is sent the literal
        // string "null".
        WxAuthHolder.getToken(authCode.toString(), object : TokenCallback {
            override fun onOpen() {}

            override fun onSuccess2(data: WXTokenData) {
                Logger.i(TAG, "getToken onSuccess, $data")
                callback.onSuccess2(data)

                WxAuthHolder.apiManager.saveTokens(data.accessToken, data.refreshToken, data.openId)
                WxAuthHolder.wxAuth.getDeveloperTokenListener()?.onTokensUpdated(
                    data.accessToken,
                    data.refreshToken,
                    data.openId
                )
            }

            // The server's code and message are only logged; the caller always gets -9991.
            override fun onError(code: Int, msg: String) {
                Logger.i(TAG, "getToken onFailure: msg = $msg, errCode = $code")
                callback.onError(-9991, "Get token from server failed")
            }
        })
    }

    override fun onFailure() {
        Logger.i(TAG, "requestAuth onFailure")
        callback.onError(-999, "Wechat auth failed")
    }

    override fun onOpenWx() {
        Logger.i(TAG, "requestAuth onOpenWx")
        callback.onOpen()
    }

    override fun getAutomaticRemove(): Boolean {
        return true
    }
}
