/*
 * Keeps one pre-created WebView ready in a named pool, and only when the LuckyCat config flag is
 * on. initPool must run first: it sets up WebViewManager with a logging listener and registers a
 * one-slot pool that is filled ahead of use. Callers then obtain views from the pool, check
 * whether a view may go back into it, or rebuild it.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.webkit.WebView

/**
 * LuckyCat WebView 预创建缓存池
 */
object LuckyCatWebViewPool {

    /**
     * 预加载Webview
     */
    fun initPool(context: Context) {
        // When the flag is off, the method returns before WebViewManager is set up, so the pool is
        // never registered.
        if (!LuckyCatConfigManager.getInstance().isEnabled) {
            return
        }

        WebViewManager.init(context)
            .setListener(PoolStateLogger)
        WebViewManager.registerPool(POOL_NAME, PoolEntry.Builder()
            .setFactory(PreCreatedWebViewFactory)
            .setCapacity(1)
            .setPrefill(true)
            .build())
    }

    /**
     * 获取WebView
     */
    fun getWebView(context: Context):WebView? {
        return WebViewManager.obtainWebView(context, POOL_NAME)
    }

    /**
     * 是否能回收进缓存池
     */
    fun canRecycle(webView: WebView):Boolean {
        // A view can be recycled only when the flag is on and WebViewUtils reports the view as
        // pre-created.
        return if(LuckyCatConfigManager.getInstance().isEnabled) WebViewUtils.isPrecreated(webView) else false
    }

    fun isPrecreateAvailable(): Boolean {
        return hasPreCreateManager() && LuckyCatConfigManager.getInstance().isEnabled
    }

    fun hasPreCreateManager(): Boolean {
        return try {
            // Looks for the pre-create class by reflection; a missing class gives false instead of
            // throwing.
            Class.forName("com.bytedance.webx.precreate.PreCreateWebViewManager")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * 销毁池子中所有WebView实例并重新创建
     */
    fun refreshPool() {
        if (isPrecreateAvailable()) {
            // Setting the size to zero and then back to one empties the pool before it grows to
            // one slot again.
            WebViewManager.setPoolSize(POOL_NAME, 0)
            WebViewManager.setPoolSize(POOL_NAME, 1)
        }
    }

    private const val POOL_NAME = "luckycat_webview"
    internal const val TAG = "LuckyCatWebviewPool"
}
