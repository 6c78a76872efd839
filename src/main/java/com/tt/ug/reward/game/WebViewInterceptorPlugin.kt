/*
 * Hooks request interception into a WebView client. The outer plugin adds the nested plugin to the
 * host's extendable WebViewClient, and the nested plugin registers a listener for
 * shouldInterceptRequest. Each request is first offered to FalconManager and gets the default
 * handling when it returns null.
 */
package com.tt.ug.reward.game

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * shouldInterceptRequest plugin for WebViewClient
 */
class WebViewInterceptorPlugin : Plugin<ExtendableWebViewHost>(), InterceptorCallback {
    @JvmField
    val interceptor = ShouldInterceptRequestPlugin()

    override fun attachTo(callback: Plugin.PluginCallback?) {
        val host = host as ExtendableWebViewHost
        // The callback must not be null and the host must be an ExtendableWebViewHost, or this
        // throws.
        callback!!.addPlugin(host.extendableWebViewClient, interceptor)
    }

    /**
     * Listens for shouldInterceptRequest events of WebViewClient and returns FalconManager's response when it has one
     */
    class ShouldInterceptRequestPlugin : Plugin<WebViewClientPlugin>(), InterceptorCallback {

        val clientListener = object : WebViewClientPlugin.GameClientExtension() {
            override fun getPlugin(): Plugin<*> {
                return this@ShouldInterceptRequestPlugin
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // The request overload reduces the request to its URL string so both overloads
                // share one path; a null request gives a null URL.
                val url = request?.url?.toString()
                return shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                return FalconManager.getInstance().interceptRequest(view, url) ?: super.shouldInterceptRequest(view, url)
            }

        }

        override fun attachTo(callback: Plugin.PluginCallback?) {
            register("shouldInterceptRequest", clientListener)
        }
    }
}
