/*
 * obtain wraps the store from WxTokenStore.getOrCreate for the context in a new WxTokenCache on
 * each call. Neither method adds logic of its own, so saving and clearing behave exactly as the
 * store does.
 */
package com.tt.ug.le.game

import android.content.Context
import com.tt.ug.reward.game.WxTokenStore

/**
 * 微信 token 缓存（WXAuth 和 LuckyCatServiceImpl 用的名字）：存取都交给 WxTokenStore。
 */
class WxTokenCache private constructor(private val store: WxTokenStore) {

    companion object {
        @JvmStatic
        fun obtain(context: Context): WxTokenCache = WxTokenCache(WxTokenStore.getOrCreate(context))
    }

    /** 保存 token，null 的一项会被清掉 */
    fun saveTokens(accessToken: String?, refreshToken: String?, openId: String?) {
        store.saveTokens(accessToken, refreshToken, openId)
    }

    /** 清空缓存 */
    fun clear() {
        store.clear()
    }
}
