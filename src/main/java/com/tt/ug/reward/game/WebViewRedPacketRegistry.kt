/*
 * Keeps one WebViewRedPacketHandler per WebView, keyed by weak references so the map does not hold
 * WebViews itself. register first detaches and drops any handler already stored for the same
 * WebView, then attaches a new one. Handlers are detached only through unregister or
 * unregisterWebView.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.webkit.WebView
import com.bytedance.pangle.transform.ZeusTransformUtils
import java.lang.ref.WeakReference

/**
 * WebView red packet handler registry
 */
object WebViewRedPacketRegistry {
    private val registry = HashMap<WeakReference<WebView?>?, WebViewRedPacketHandler?>()

    fun register(webviewRef: WeakReference<WebView?>, context: Context, luckycatAppId: Int) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "com.byted.rewardx"
        ) as Context

        unregister(webviewRef)
        val handler = WebViewRedPacketHandler(webviewRef)
        handler.attach(wrappedContext, luckycatAppId)
        registry[webviewRef] = handler
    }

    /**
     * Different WeakReference objects can point at the same WebView, so keys are matched by
     * comparing referents by identity rather than by map lookup. Matches are collected first and
     * removed afterwards, because removing entries while iterating the key set would break the
     * loop. A reference whose WebView is gone matches every key whose referent is also cleared.
     */
    fun unregister(webviewRef: WeakReference<WebView?>) {
        val ignoreList = ArrayList<WeakReference<WebView?>?>()
        val keySet: MutableSet<WeakReference<WebView?>?> = registry.keys

        for (ref in keySet) {
            val weakRef = ZeusTransformUtils.preCheckCast(
                ref,
                WeakReference::class.java,
                "com.byted.rewardx"
            ) as WeakReference<*>?
            if (weakRef?.get() === webviewRef.get()) {
                ignoreList.add(ref)
            }
        }

        for (ignoreRef in ignoreList) {
            val handler = ZeusTransformUtils.preCheckCast(
                registry[ignoreRef],
                WebViewRedPacketHandler::class.java,
                "com.byted.rewardx"
            ) as WebViewRedPacketHandler?
            handler?.detach()
            registry.remove(ignoreRef)
        }
    }

    /**
     * A fresh reference works here because matching goes by referent.
     */
    fun unregisterWebView(webview: WebView) {
        unregister(WeakReference(webview))
    }
}
