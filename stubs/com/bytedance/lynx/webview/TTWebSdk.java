// Stand-in for the TTWebView engine SDK (com.bytedance.lynx.webview): the engine is played by the
// system WebView together with the extension stand-in (extension.TTWebViewExtension), which serves
// the render-in-browser hooks, so it reports the engine as the core.
package com.bytedance.lynx.webview;

public class TTWebSdk {
    /** Whether the TTWebView engine backs the WebViews: the stand-in engine does. */
    public static boolean isTTWebView() {
        return true;
    }
}
