/*
 * Supplies the pool with PreCreatedWebView instances and ignores the isPrecreate flag.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.webkit.WebView

internal object PreCreatedWebViewFactory : WebViewFactory {
    override fun createWebView(context: Context, isPrecreate: Boolean): WebView? {
        return PreCreatedWebView(context)
    }
}
