// Stands in for ByteBridge's WebViewClientPlugin (JS-bridge framework, not served): a plugin told of a WebView's navigation.
package com.bytedance.sdk.bytebridge.web.plugin;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class WebViewClientPlugin {

    /** True takes the URL away from the WebView. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
}
