package com.tt.ug.le.game

/**
 * 宿主提供的微信 token 来源，经 WXAuth.setDeveloperTokenProvider 交进来。
 */
interface WxDeveloperTokenProvider {

    fun getAccessToken(): String?

    fun getRefreshToken(): String?

    fun getOpenId(): String?
}
