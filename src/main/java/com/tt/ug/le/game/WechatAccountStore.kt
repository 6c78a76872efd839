package com.tt.ug.le.game

import android.content.Context
import com.tt.ug.reward.game.WxTokenStore

/** The WeChat token store under the name the withdraw flow uses. */
object WechatAccountStore {

    @JvmStatic
    fun getInstance(context: Context): WxTokenStore = WxTokenStore.getOrCreate(context)
}
