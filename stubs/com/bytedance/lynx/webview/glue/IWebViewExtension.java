// Stand-in for the TTWebView engine's extension interface (com.bytedance.lynx.webview.glue): only
// the platform-view layer listener is used.
package com.bytedance.lynx.webview.glue;

public interface IWebViewExtension {
    interface PlatformViewLayersScrollListener {
        void onBoundsChanged(int viewId, int x, int y, int width, int height);

        void onScrollChanged(int viewId, int scrollX, int scrollY);
    }
}
