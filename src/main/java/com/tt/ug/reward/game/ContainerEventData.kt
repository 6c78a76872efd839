/*
 * Describes one container subscriber for the event dispatcher: container id, timestamp, wrapped
 * listener and optional WebView. Equal instances always share a container id, so hashing the id
 * alone stays consistent with equals.
 */
package com.tt.ug.reward.game

import android.webkit.WebView
import com.bytedance.pangle.transform.ZeusTransformUtils

class ContainerEventData(
    val containerId: String,
    val timestamp: Long,
    e: GameBridge.EventListener?,
    val webView: WebView?
) {
    val context: GameBridge.EventListener? = ZeusTransformUtils.wrapperContextForParams(e, GameBridge.EventListener::class.java, "com.byted.rewardx") as com.tt.ug.reward.game.GameBridge.EventListener?

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (ZeusTransformUtils.instanceOf(other, com.tt.ug.reward.game.ContainerEventData::class.java).not()) return false
        val other = ZeusTransformUtils.preCheckCast(other, com.tt.ug.reward.game.ContainerEventData::class.java, "com.byted.rewardx") as com.tt.ug.reward.game.ContainerEventData

        if (containerId == other.containerId && containerId.isNotEmpty()) return true // 只要有containerId，只用containerId判定
        // Reached only when the ids are empty. Two such instances match when they hold the same
        // non-null WebView. With a null WebView nothing matches, not even the instance itself.
        if (containerId == other.containerId && webView == other.webView && webView != null) return true

        return false

    }

    override fun hashCode(): Int {
        return containerId.hashCode()
    }

}
