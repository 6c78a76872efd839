// Stand-in for ByteBridge's WebView client plugin (com.bytedance.sdk.bytebridge): a page-load hook that does nothing unless overridden.
package com.bytedance.sdk.bytebridge.web.plugin;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class WebViewClientPlugin {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
}
