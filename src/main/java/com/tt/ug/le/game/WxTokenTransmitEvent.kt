/*
 * The fields start as failure with no tokens, so send() with no setters called reports result 0
 * and both has flags as 0. Each send builds a fresh params object, so one instance can be sent
 * again after a field changes.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.LuckyCatConfigManager
import org.json.JSONObject

/**
 * 宿主把微信 token 交给 SDK（transmitWxTokenToSDK）的埋点：先填结果，再 send() 发出。
 * token 本身不上报，只报有没有。
 */
class WxTokenTransmitEvent {

    private var success = false
    private var accessToken: String? = null
    private var openId: String? = null

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    fun setOpenId(openId: String?) {
        this.openId = openId
    }

    fun send() {
        val params = JSONObject()
        // The outcome is sent as the number 1 or 0, not as a JSON boolean.
        params.put("result", if (success) 1 else 0)
        // Null and empty both count as no token.
        params.put("has_access_token", if (accessToken.isNullOrEmpty()) 0 else 1)
        params.put("has_open_id", if (openId.isNullOrEmpty()) 0 else 1)
        LuckyCatConfigManager.getInstance().sendEvent(EVENT_NAME, params)
    }

    companion object {
        private const val EVENT_NAME = "luckycat_wx_token_transmit"
    }
}
