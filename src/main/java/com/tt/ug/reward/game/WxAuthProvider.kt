package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth

/**
 * Creates the WXAuth instance from the holder's context.
 */
internal object WxAuthProvider : () -> WXAuth {
    /**
     * Each call reads WxAuthHolder.context again; no instance is cached here.
     */
    override fun invoke(): WXAuth = createWxAuth()

    private fun createWxAuth(): WXAuth {
        val appCtx = WxAuthHolder.context
        return WXAuth.Instance.a(appCtx)
    }
}
