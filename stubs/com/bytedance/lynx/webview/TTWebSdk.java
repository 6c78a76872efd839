// Stand-in for the TTWebView engine SDK (com.bytedance.lynx.webview): the vendor WebView engine
// is not loaded here, so it reports the system WebView and the code's own system-WebView paths run.
package com.bytedance.lynx.webview;

public class TTWebSdk {
    /** Whether the TTWebView engine backs the WebViews: never here. */
    public static boolean isTTWebView() {
        return false;
    }
}
