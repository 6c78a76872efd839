/*
 * Bridge method that registers the host WebView with GyroscopeManager at the page's chosen
 * interval. It first checks for a Context and then a WebView, replying error code 0 for the first
 * one missing, and otherwise replies success with an empty map.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.webkit.WebView
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class StartGyroscopeMethod : AbstractBridgeMethod() {

    override fun getName() = "luckycatStartGyroscope"

    override fun execute(
        params: GameObject,
        bridgeCallback: GameBridge.BridgeCallback,
        bridgeType: PlatformType
    ) {
        val context = hostContext?.get<Context>()
        if (context == null) {
            respondError(bridgeCallback, 0, "context not provided in host")
            return
        }

        val webview = hostContext?.get<WebView>()
        if (webview == null) {
            respondError(bridgeCallback, 0, "webview not provided in host")
            return
        }

        val jsonObject = params.getObject("data")?.let { BridgeJsonUtils.JsonConverter.convert(it) }
        // 15 is used only when data is absent. If data exists but lacks interval, optInt gives 0,
        // and 0 is passed on.
        val interval = jsonObject?.optInt("interval") ?: 15

        GyroscopeManager.register(WeakReference(webview), context, interval)
        val resultData: MutableMap<String, Any> = LinkedHashMap()
        respondSuccess(bridgeCallback, resultData, "success")
    }
}
