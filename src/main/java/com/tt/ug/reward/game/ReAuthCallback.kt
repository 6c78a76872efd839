/*
 * Completes a refresh started by refreshTokenWithParams. A refreshed token set is stored and then
 * passed to the wrapped callback, while a refresh error falls back to a full WeChat authorization
 * through requestAuth.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.WxAuthHolder.TokenCallback

internal class ReAuthCallback(
    private val refreshToken: String,
    private val callback: TokenCallback,
    private val params: Map<String, String>?,
) : TokenCallback {

    override fun onSuccess2(data: WXTokenData) {
        Logger.d(WxAuthHolder.TAG, "refreshTokenReAuth success $data")
        WxAuthHolder.apiManager.saveTokens(data.accessToken, data.refreshToken, data.openId)
        callback.onSuccess2(data)
    }

    /**
     * The refresh error is not forwarded; instead the wrapped callback gets the outcome of the new
     * authorization.
     */
    override fun onError(code: Int, msg: String) {
        Logger.d(WxAuthHolder.TAG, "refreshTokenReAuth $code, $msg")
        WxAuthHolder.requestAuth(callback)
    }

    override fun onOpen() = Unit
}
