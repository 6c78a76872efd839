/*
 * Bridge method that shows the page's text parameter as a toast through ConfigManager and replies
 * success with an empty map. It replies error code 0 when the host provides no Context.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.util.LinkedHashMap

class ToastMethod : AbstractBridgeMethod() {

    override fun getName() = "luckycatToast"

    override fun execute(
        params: GameObject,
        bridgeCallback: GameBridge.BridgeCallback,
        bridgeType: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val hostContext = hostContext
        val context = hostContext?.get<Context>()
        if (context == null) {
            respondError(bridgeCallback, 0, "context not provided in host")
            return
        }
        // The text is passed on as read, with no check for a missing or empty value.
        val data = params.getString("text")
        ConfigManager.getInstance().showToast(context, data)


        val resultData: MutableMap<String, Any> = LinkedHashMap()

        respondSuccess(bridgeCallback, resultData, "success")

    }
}
