/*
 * Holds the switch and the plugin list that WebViewPluginDispatcher reads. Each assigned list
 * passes through ZeusTransformUtils.wrapperContextForParams before it is stored.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.plugin.WebViewClientPlugin

internal object WebViewPluginRegistry {
    var enabled = false
    var plugins: List<WebViewClientPlugin> = ArrayList()
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value,List::class.java,"com.byted.rewardx") as List<WebViewClientPlugin>
        }
}
