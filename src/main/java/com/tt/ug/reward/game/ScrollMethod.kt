/*
 * Bridge method that scrolls the host-provided WebView to an absolute position and answers the
 * page; with no WebView in the host context, it fails with code 0.
 */
package com.tt.ug.reward.game

import android.webkit.WebView
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * Scrolls the page's WebView to "x", "y" (px).
 */
class ScrollMethod : AbstractBridgeMethod() {
    override fun getName(): String = "luckycatScrollTo"

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val webView = hostContext?.get<WebView>()
        if (webView == null) {
            fail(callback, 0, "webview not provided in host")
            return
        }
        // scrollTo sets a position, not an offset.
        webView.scrollTo(params.getInt("x"), params.getInt("y"))
        respond(callback, mutableMapOf(), "success")
    }
}
