/*
 * Bridge method that shows a screen ad. It requires a Context, a WebView from the host's
 * IViewListener and an Activity, in that order, and replies with error code 0 for the first one
 * missing. Otherwise it launches the ad with the path of the WebView's current URL, and the reply
 * comes later from ShowScreenAdCallback.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ShowScreenAdMethod : AbstractBridgeMethod() {

    override fun getName() = "luckycatShowScreenAd"

    override fun execute(
        params: GameObject,
        bridgeCallback: GameBridge.BridgeCallback,
        bridgeType: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val hostContext = hostContext
        if (hostContext?.get<Context>() == null) {
            respondError(bridgeCallback, 0, "context not provided in host")
            return
        }

        val viewListener = hostContext?.get<IViewListener>()
        val webview = viewListener?.getWebview()
        if (webview == null) {
            respondError(bridgeCallback, 0, "webview not provided in host")
            return
        }

        val activity = hostContext?.get<Activity>()
        if (activity == null) {
            respondError(bridgeCallback, 0, "activity not provided in host")
            return
        }

        ScreenAdLauncher.show(
            activity,
            pos = null,
            ShowScreenAdCallback(this@ShowScreenAdMethod, bridgeCallback),
            path = extractPath(
                webview.url
            )
        )
    }

    /**
     * Returns only the path part of the URL; for example, a URL with path /game/index and a query
     * yields /game/index. Any exception during parsing yields null instead of failing the call.
     */
    private fun extractPath(url: String?): String? {
        return try {
            val uri = Uri.parse(url)
            uri.path
        } catch (e: Exception) {
            null
        }
    }
}
