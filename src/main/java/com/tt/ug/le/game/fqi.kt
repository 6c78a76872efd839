package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.tt.ug.reward.game.WxAuthHolder

/**
 * 用 refresh_token 换新的微信 token（WXAuth 用的名字）：交给 WxAuthHolder.refreshToken。
 */
object fqi {

    interface a {
        /** 换到了新 token */
        fun a(data: WXTokenData)

        /** 拉起了微信 */
        fun a()

        fun a(errCode: Int, msg: String)
    }

    @JvmStatic
    fun a(refreshToken: String, callback: a) {
        WxAuthHolder.refreshToken(refreshToken, object : WxAuthHolder.TokenCallback {
            override fun onOpen() = callback.a()

            override fun onSuccess2(data: WXTokenData) = callback.a(data)

            override fun onError(code: Int, msg: String) = callback.a(code, msg)
        })
    }
}
