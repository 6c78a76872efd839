/*
 * Sends the withdraw flow's events through EventTracker, each tagged with enter_from. The generic
 * and WeChat starts share the event name withdraw_start and differ only by channel weixin.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.EventTracker

/** Events of the withdraw flow. */
object WithdrawTracker {

    /**
     * Kotlin's lowercase() ignores the device locale, so a constant such as WALLET is always
     * reported as wallet; renaming a constant changes the reported value.
     */
    private fun from(enterFrom: WithdrawManager.EnterFrom) = enterFrom.name.lowercase()

    @JvmStatic
    fun trackWithdrawStart(enterFrom: WithdrawManager.EnterFrom) {
        EventTracker.sendEvent("withdraw_start", "enter_from" to from(enterFrom))
    }

    @JvmStatic
    fun trackWechatWithdrawStart(enterFrom: WithdrawManager.EnterFrom) {
        EventTracker.sendEvent("withdraw_start", "enter_from" to from(enterFrom), "channel" to "weixin")
    }

    @JvmStatic
    fun trackWechatAuthResult(enterFrom: WithdrawManager.EnterFrom, success: Boolean, reason: String) {
        EventTracker.sendEvent("withdraw_wx_auth_result", "enter_from" to from(enterFrom),
            "result" to if (success) "success" else "fail", "reason" to reason)
    }

    /** code 0 is success, else the server's error code. */
    @JvmStatic
    fun trackWithdrawResult(enterFrom: WithdrawManager.EnterFrom, code: Int) {
        // The code is sent as given, with 0 for success.
        EventTracker.sendEvent("withdraw_result", "enter_from" to from(enterFrom), "code" to code)
    }
}
