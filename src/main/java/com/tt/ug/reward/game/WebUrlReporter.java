/*
 * Keeps one shared reporter, reached through getReporter. Its reportUrl writes the target URL and
 * the wrapped WebView to the debug log and does nothing else.
 */
package com.tt.ug.reward.game;

import com.bytedance.sdk.bytebridge.web.context.webview.WebViewWrapper;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * Logs each URL a WebView is about to navigate to.
 */
public class WebUrlReporter {

    private static final String TAG = "WebUrlReporter";
    private static final WebUrlReporter REPORTER = new WebUrlReporter();

    public static WebUrlReporter getReporter() {
        return REPORTER;
    }

    public void reportUrl(WebViewWrapper webView, String url) {
        Logger.d(TAG, "navigate " + url + " in " + webView.getWebView());
    }
}
