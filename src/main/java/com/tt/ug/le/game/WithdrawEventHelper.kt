/*
 * Both events are fixed to enter_from red_packet. The result value is the WithdrawResult
 * constant's name in lower case, so renaming a constant changes the reported value.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.EventTracker

/** Events of the red packet dialog's withdraw button. */
object WithdrawEventHelper {

    @JvmStatic
    fun onWithdrawClick() {
        EventTracker.sendEvent("withdraw_click", "enter_from" to "red_packet")
    }

    @JvmStatic
    fun onWithdrawResult(result: WithdrawManager.WithdrawResult) {
        EventTracker.sendEvent("withdraw_result", "enter_from" to "red_packet", "result" to result.name.lowercase())
    }
}
