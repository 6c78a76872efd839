// Stand-in for ByteBridge's WebView wrapper (com.bytedance.sdk.bytebridge): wraps a WebView as an IWebView.
package com.bytedance.sdk.bytebridge.web.context.webview;

import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.context.IWebView;

public class WebViewWrapper implements IWebView {
    private final WebView webView;

    public WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    public static WebViewWrapper a(WebView webView) {
        return new WebViewWrapper(webView);
    }

    @Override
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }
}
