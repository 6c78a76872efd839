/*
 * Bridge method that unregisters the host WebView from GyroscopeManager and replies success with
 * an empty map. It replies error code 0 when no WebView is provided.
 */
package com.tt.ug.reward.game

import android.webkit.WebView
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class StopGyroscopeMethod : AbstractBridgeMethod() {

    override fun getName() = "luckycatStopGyroscope"

    override fun execute(
        params: GameObject,
        bridgeCallback: GameBridge.BridgeCallback,
        bridgeType: PlatformType
    ) {
        val webview = hostContext?.get<WebView>()
        if (webview == null) {
            respondError(bridgeCallback, 0, "webview not provided in host")
            return
        }
        // A fresh WeakReference wraps the WebView here, a different object from the one passed at
        // registration.
        GyroscopeManager.unregister(WeakReference(webview))
        val resultData: MutableMap<String, Any> = LinkedHashMap()
        respondSuccess(bridgeCallback, resultData, "success")
    }
}
