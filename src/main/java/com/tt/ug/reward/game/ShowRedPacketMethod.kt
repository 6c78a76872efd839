/*
 * Handles luckycatShowRedPacket. It needs a RenderPage and the WebView from the host's
 * IViewListener. It then asks RedManager to show the red packet for message_read_key, passing a
 * RedPacketCallback that holds this method, the bridge callback and the WebView. If the page is
 * not attached or its state is not 1, the call replies success with an end_status through
 * BridgeEndStatusReporter instead.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.WeakReference

internal class ShowRedPacketMethod : AbstractBridgeMethod() {
    override fun getBridgeName(): String {
        return "luckycatShowRedPacket"
    }

    private var redCallback: IRedCallback? = null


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

        val message_read_key = params.getString("message_read_key")
        val isForce = params.isNullKey("force")
        val amountInt: Int = params.getInt("amount")
        val viewListener = host?.getService(IViewListener::class.java)
        val webview = viewListener?.webview
        if (webview == null) {
            reportFailure(callback, 0, "webview not provided in host")
            return
        }

        // Weak references let the pending red-packet callback reach the WebView and this method
        // without keeping them alive.
        val webviewRef = WeakReference(webview)
        if (!page.isAttached) {
            BridgeEndStatusReporter.endWithStatus(this, callback, webview, "FAIL_PAGE_NO_ATTACH")
            return
        }
        // Any state other than 1 is reported as invisible.
        if (page.state != 1) {
            BridgeEndStatusReporter.endWithStatus(this, callback, webview, "FAIL_PAGE_INVISIBLE")
            return
        }
        val redPackManager = RedManager
        redPackManager.tryShowRedpacketByJs(
            message_read_key,
            RedPacketCallback(WeakReference(this), callback, webviewRef)
        )
    }
}
