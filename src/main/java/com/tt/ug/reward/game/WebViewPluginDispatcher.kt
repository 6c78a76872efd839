/*
 * Fans WebView client events out to the plugins held by WebViewPluginRegistry, and does nothing
 * while the registry is disabled. Plugins are visited in list order.
 */
package com.tt.ug.reward.game

import android.graphics.Bitmap
import android.webkit.WebView
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.plugin.WebViewClientPlugin

internal object WebViewPluginDispatcher {
    fun dispatchShouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!WebViewPluginRegistry.enabled) return false

        var shouldOverride = false
        // Every plugin is visited, but after the first true the call is short-circuited. For
        // example, with answers [false, true, ?], the third plugin is never called and the result
        // is true; an empty list gives false.
        WebViewPluginRegistry.plugins.forEach { plugin ->
            val transPlugin = ZeusTransformUtils.preCheckCast(plugin,WebViewClientPlugin::class.java,"com.byted.rewardx") as WebViewClientPlugin
            // Once a plugin has claimed the URL, the remaining plugins are not asked
            if (shouldOverride || transPlugin.shouldOverrideUrlLoading(view, url)) {
                shouldOverride = true
            }
        }
        return shouldOverride
    }

    fun dispatchPageStarted(view: WebView?, url: String?, favIcon: Bitmap?) {
        if (!WebViewPluginRegistry.enabled) return

        // Each plugin receives onPageStarted in list order, and no return value lets one plugin
        // skip the others.
        WebViewPluginRegistry.plugins.forEach { plugin ->
            (ZeusTransformUtils.preCheckCast(plugin,WebViewClientPlugin::class.java,"com.byted.rewardx") as WebViewClientPlugin).onPageStarted(view, url, favIcon)
        }
    }
}
