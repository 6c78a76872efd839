// Stands in for ByteBridge's WebViewWrapper (JS-bridge framework, not served): the bridge's handle on a WebView.
package com.bytedance.sdk.bytebridge.web.context.webview;

import android.webkit.WebView;

public class WebViewWrapper {

    private final WebView webView;

    private WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    public static WebViewWrapper a(WebView webView) {
        return new WebViewWrapper(webView);
    }

    public WebView getWebView() {
        return webView;
    }
}
