/*
 * Wraps a caller's TokenCallback for WxAuthHolder.refreshToken. Refreshed tokens are stored in the
 * shared WxTokenStore before they are passed on, and errors are forwarded unchanged.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.tt.ug.reward.game.WxAuthHolder.TokenCallback

internal class RefreshCallback(
    private val refreshToken: String,
    private val callback: TokenCallback,
) : TokenCallback {

    override fun onSuccess2(data: WXTokenData) {
        WxAuthHolder.apiManager.saveTokens(data.accessToken, data.refreshToken, data.openId)
        callback.onSuccess2(data)
    }

    override fun onError(code: Int, msg: String) {
        callback.onError(code, msg)
    }

    override fun onOpen() = Unit
}
