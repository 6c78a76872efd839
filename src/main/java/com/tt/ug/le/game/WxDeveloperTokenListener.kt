package com.tt.ug.le.game

/**
 * 宿主的微信 token 监听：SDK 换到新 token 后通知宿主。
 */
interface WxDeveloperTokenListener {

    fun onTokensUpdated(accessToken: String?, refreshToken: String?, openId: String?)
}
