/*
 * Waits for a red packet flow to end and then passes its end status back through the bridge. The
 * bridge method and the WebView are held only weakly, so this callback keeps neither alive. If
 * either has been collected by the time onEnd runs, no reply is sent. Every dialog event other
 * than the end is ignored.
 */
package com.tt.ug.reward.game

import android.webkit.WebView
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.GameBridge.BridgeCallback
import java.lang.ref.WeakReference

class RedPacketCallback(
    val methodRef: WeakReference<AbstractBridgeMethod?>,
    callback: BridgeCallback,
    val webViewRef: WeakReference<WebView?>
) : IRedCallback {
    val callback: BridgeCallback

    init {
        this.callback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            BridgeCallback::class.java,
            "com.byted.rewardx"
        ) as BridgeCallback
    }

    override fun onShow(type: DialogType) {
        // No-op
    }

    override fun onClick(type: DialogType, action: String) {
        // No-op
    }

    override fun onCloseClick(type: DialogType) {
        // No-op
    }

    override fun onOpenClick() {
        // No-op
    }

    override fun onDismiss(type: DialogType) {
        // No-op
    }

    /**
     * The enum constant's name is what reaches BridgeEndStatusReporter, so renaming an EndStatus
     * constant changes the reported value.
     */
    override fun onEnd(status: EndStatus) {
        Logger.d("js-bridge", "luckycatRedPacketEnd: " + status.name)
        val webView = ZeusTransformUtils.preCheckCast(
            webViewRef.get(),
            WebView::class.java,
            "com.byted.rewardx"
        ) as WebView?
        if (webView != null) {
            val method = ZeusTransformUtils.preCheckCast(
                methodRef.get(),
                AbstractBridgeMethod::class.java,
                "com.byted.rewardx"
            ) as AbstractBridgeMethod?
            if (method != null) {
                BridgeEndStatusReporter.endWithStatus(method, callback, webView, status.name)
            }
        }
    }
}
