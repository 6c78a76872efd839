/*
 * Passes the refresh token to WxAuthHolder with an anonymous callback. That callback forwards
 * onOpen, onSuccess2 and onError one to one to the caller's Callback. Nothing is cached or checked
 * here.
 */
package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.tt.ug.reward.game.WxAuthHolder

/**
 * 用 refresh_token 换新的微信 token（WXAuth 用的名字）：交给 WxAuthHolder.refreshToken。
 */
object WxTokenRefresher {

    interface Callback {
        /** 换到了新 token */
        fun onSuccess(data: WXTokenData)

        /** 拉起了微信 */
        fun onOpen()

        /**
         * errCode and msg come straight from WxAuthHolder's onError.
         */
        fun onError(errCode: Int, msg: String)
    }

    @JvmStatic
    fun refreshToken(refreshToken: String, callback: Callback) {
        WxAuthHolder.refreshToken(refreshToken, object : WxAuthHolder.TokenCallback {
            override fun onOpen() = callback.onOpen()

            override fun onSuccess2(data: WXTokenData) = callback.onSuccess(data)

            override fun onError(code: Int, msg: String) = callback.onError(code, msg)
        })
    }
}
