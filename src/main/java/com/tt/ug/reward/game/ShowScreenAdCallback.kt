/*
 * Turns screen ad events into the single reply of a ShowScreenAdMethod call. Showing replies
 * success, an error replies with its code and message, and clicks and dismissals send nothing.
 */
package com.tt.ug.reward.game

class ShowScreenAdCallback(
    private val method: ShowScreenAdMethod,
    bridgeCallback: GameBridge.BridgeCallback
) : ScreenAdListener {

    private val callback = bridgeCallback

    override fun onShow() {
        method.respondSuccess(callback, mutableMapOf(), "success")
    }

    override fun onClick() {
    }

    override fun onDismiss() {
    }

    override fun onError(code: Int, msg: String) {
        method.respondError(callback, code, msg)
    }
}
