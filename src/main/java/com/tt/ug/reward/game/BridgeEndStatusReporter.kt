/*
 * Wraps the given end status in a result map under "end_status" and sends it through the given
 * bridge method as a success reply.
 */
package com.tt.ug.reward.game

import android.webkit.WebView

object BridgeEndStatusReporter {
    @JvmStatic
    fun endWithStatus(
        method: AbstractBridgeMethod,
        callback: GameBridge.BridgeCallback,
        webview: WebView,
        endStatus: String
    ) {
        val resultData = mutableMapOf<String, Any>()
        resultData.put("end_status", endStatus)
        method.sendResult(callback, resultData, "success")
    }
}
