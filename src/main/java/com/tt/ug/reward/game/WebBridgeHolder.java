package com.tt.ug.reward.game;

import android.webkit.JavascriptInterface;

/**
 * The "ttJSCore" JS object. It stays registered on the WebView while the bridge behind it is
 * swapped; with no bridge, messages are dropped.
 */
public class WebBridgeHolder {
    public volatile WebBridge2 webBridge;

    public void setWebBridge(WebBridge2 webBridge) {
        this.webBridge = webBridge;
    }

    @JavascriptInterface
    public void sendMessage(String message) {
        WebBridge2 bridge = webBridge;
        if (bridge != null) {
            bridge.sendMessage(message);
        } else {
            Logger2.warn(NativeRenderManager.TAG, "no web bridge, message dropped");
        }
    }
}
