// Stand-in for the TTWebView engine's plugin base type (com.bytedance.lynx.webview.glue): a plugin
// the engine makes through a TTWebViewPluginFactory.
package com.bytedance.lynx.webview.glue;

public abstract class TTWebViewPlugin {
}
