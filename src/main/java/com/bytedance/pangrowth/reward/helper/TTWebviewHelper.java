package com.bytedance.pangrowth.reward.helper;

import com.bytedance.lynx.webview.TTWebSdk;

/**
 * Tells whether the TTWebView engine backs the WebViews.
 */
public class TTWebviewHelper {
    public static boolean isLoaded() {
        return TTWebSdk.isTTWebView();
    }
}
