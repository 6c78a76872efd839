/*
 * Handles luckycatReload by reloading the RenderPage obtained from the host and replying success
 * with an empty map. If there is no page, the call fails with code 0 and nothing is reloaded.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger

internal class ReloadPageMethod : AbstractBridgeMethod() {
    override fun getBridgeName(): String {
        return "luckycatReload"
    }

    override fun handle(
        params: GameObject,
        callback: GameBridge.BridgeCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getBridgeName()} called with params $params")
        val page = host?.getService(RenderPage::class.java)
        if (page == null) {
            reportFailure(callback, 0, "page not provided in host")
            return
        }
        page.reload()
        sendResult(callback, mutableMapOf(), "success")
    }
}
