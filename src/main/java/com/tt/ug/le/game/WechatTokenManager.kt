/*
 * Each call wraps the caller's listener in a new Adapter. The Adapter maps WxAuthHolder's onOpen,
 * onSuccess2 and onError one to one onto onAuthStart, onSuccess and onFailure. isAccessTokenValid
 * only passes on WxAuthHolder.isTokenRecent.
 */
package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.tt.ug.reward.game.WxAuthHolder

/** The WeChat token entry under the name the withdraw flow uses: hands on to WxAuthHolder. */
object WechatTokenManager {

    interface WechatAuthListener {
        fun onSuccess(data: WXTokenData)
        fun onFailure(code: Int, msg: String)
        /** WeChat was opened for the user's consent. */
        fun onAuthStart()
    }

    private class Adapter(private val listener: WechatAuthListener) : WxAuthHolder.TokenCallback {
        override fun onOpen() = listener.onAuthStart()
        override fun onSuccess2(data: WXTokenData) = listener.onSuccess(data)
        override fun onError(code: Int, msg: String) = listener.onFailure(code, msg)
    }

    @JvmStatic
    fun isAccessTokenValid(): Boolean = WxAuthHolder.isTokenRecent()

    @JvmStatic
    fun refreshAccessToken(refreshToken: String, urlParams: Map<String, String>, listener: WechatAuthListener) {
        // Unlike WxTokenRefresher, this path also passes urlParams on to the refresh request.
        WxAuthHolder.refreshTokenWithParams(refreshToken, urlParams, Adapter(listener))
    }

    @JvmStatic
    fun requestAuth(listener: WechatAuthListener) {
        WxAuthHolder.requestAuth(Adapter(listener))
    }
}
