package com.tt.ug.le.game

import android.content.Context
import com.tt.ug.reward.game.WxTokenStore

/**
 * 微信 token 缓存（WXAuth 和 LuckyCatServiceImpl 用的名字）：存取都交给 WxTokenStore。
 */
class fqj private constructor(private val store: WxTokenStore) {

    companion object a {
        @JvmStatic
        fun a(context: Context): fqj = fqj(WxTokenStore.getOrCreate(context))
    }

    /** 保存 token，null 的一项会被清掉 */
    fun a(accessToken: String?, refreshToken: String?, openId: String?) {
        store.saveTokens(accessToken, refreshToken, openId)
    }

    /** 清空缓存 */
    fun e() {
        store.clear()
    }
}
