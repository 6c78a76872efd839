/*
 * Sends event JSON to the page: each sendEvent passes the data to WebBridgeSender.sendResponse
 * along with the WebView and event name fixed at construction.
 */
package com.tt.ug.reward.game;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 原生组件桥接器
 */
public class NativeComponentsBridge implements BridgeCallback {
    /**
     * 桥名
     */
    public static final String BRIDGE_NAME = "window.NativeComponentsBridge";
    public final WebView webView;
    public final String eventName;

    public NativeComponentsBridge(WebView webView,String eventName) {
        this.webView = webView;
        this.eventName = eventName;
    }

    @Override
    public void sendEvent(JSONObject data) {
        WebBridgeSender.sendResponse(webView,eventName, data);
    }
}
