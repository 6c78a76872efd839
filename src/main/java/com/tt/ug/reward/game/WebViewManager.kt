/*
 * Acts as one global WebViewPool that forwards each call to a delegate, so callers use a single
 * object while the implementation can be swapped. Until init or an assignment sets the delegate,
 * lookups return null, releaseWebView returns false and the other calls do nothing.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.webkit.WebView

/**
 * WebViewManager
 *
 * Forwards all WebViewPool calls to the configured delegate.
 */
object WebViewManager : WebViewPool {

    /**
     * Provider that receives all calls; init creates a WebViewPoolImpl when none is set.
     */
    var delegate: WebViewPool? = null

    override fun getWebView(poolName: String, index: Int): WebView? {
        return delegate?.getWebView(poolName, index)
    }

    override fun releaseWebView(poolName: String, webView: WebView, force: Boolean): Boolean {
        return delegate?.releaseWebView(poolName, webView, force) ?: false
    }

    override fun setPoolSize(poolName: String, maxSize: Int) {
        delegate?.setPoolSize(poolName, maxSize)
    }

    /**
     * Returns this manager rather than the delegate's result, so chained calls keep going through
     * the forwarding layer.
     */
    override fun registerPool(poolName: String, jsbHandler: PoolEntry?): WebViewPool {
        delegate?.registerPool(poolName, jsbHandler)
        return this
    }

    override fun setListener(config: PoolListener?): WebViewPool {
        delegate?.setListener(config)
        return this
    }

    override fun obtainWebView(context: Context?, poolName: String?): WebView? {
        return delegate?.obtainWebView(context, poolName)
    }

    fun init(context: Context): WebViewPool {
        if (delegate == null) {
            delegate = WebViewPoolImpl(context)
        }
        return this
    }

}
