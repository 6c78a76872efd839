// Stand-in for the TTWebView engine's plugin factory type (com.bytedance.lynx.webview.glue).
package com.bytedance.lynx.webview.glue;

public interface TTWebViewPluginFactory {
    String name();

    TTWebViewPlugin create(Object o);
}
