// Stand-in for the TTWebView engine's per-WebView extension (com.bytedance.lynx.webview.extension).
// The system WebView does not lay out platform views, so the page reports the box of each
// registered native tag through the JS object "ttRenderEngine" (onBoundsChanged / onScrollChanged,
// in CSS pixels), and the stand-in hands it, in view pixels, to the listener the code set. Render
// in browser is served by laying native views over the WebView; sandwich mode (native views inside
// the engine's layers) is not. Plugin factories are called once for the WebView.
package com.bytedance.lynx.webview.extension;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.glue.TTWebViewPlugin;
import com.bytedance.lynx.webview.glue.TTWebViewPluginFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TTWebViewExtension {
    private static final Map<WebView, Engine> ENGINES = new WeakHashMap<>();

    private final Engine engine;

    public TTWebViewExtension(WebView webView) {
        synchronized (ENGINES) {
            Engine e = ENGINES.get(webView);
            if (e == null) {
                e = new Engine(webView);
                ENGINES.put(webView, e);
                webView.addJavascriptInterface(e, "ttRenderEngine");
            }
            engine = e;
        }
    }

    public boolean isTTRenderEnabled(String soVersion) {
        return true;
    }

    public boolean isFeatureSupport(String key, int version) {
        return false;
    }

    public void enableFeature(String key, boolean enable) {
        engine.features.put(key, enable);
    }

    public void addPluginFactory(TTWebViewPluginFactory factory) {
        engine.plugins.put(factory.name(), factory.create(engine.webView));
    }

    public void setPlatformViewLayersScrollListener(IWebViewExtension.PlatformViewLayersScrollListener listener) {
        engine.listener = listener;
    }

    public void registerPlatformView(View view, int id) {
        engine.registered.add(id);
    }

    public void unregisterPlatformView(View view, int id) {
        engine.registered.remove(id);
    }

    /** The stand-in engine of one WebView; its two methods are what the page calls. */
    public static class Engine {
        final WebView webView;
        final Map<String, Boolean> features = new HashMap<>();
        final Map<String, TTWebViewPlugin> plugins = new HashMap<>();
        final Set<Integer> registered = new HashSet<>();
        volatile IWebViewExtension.PlatformViewLayersScrollListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());

        Engine(WebView webView) {
            this.webView = webView;
        }

        private int px(float cssPx) {
            return Math.round(cssPx * webView.getResources().getDisplayMetrics().density);
        }

        @JavascriptInterface
        public void onBoundsChanged(final int id, final float x, final float y, final float width, final float height) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && registered.contains(id)) {
                        listener.onBoundsChanged(id, px(x), px(y), px(width), px(height));
                    }
                }
            });
        }

        @JavascriptInterface
        public void onScrollChanged(final int id, final float scrollX, final float scrollY) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && registered.contains(id)) {
                        listener.onScrollChanged(id, px(scrollX), px(scrollY));
                    }
                }
            });
        }
    }
}
