/*
 * Loads a URL, local file or HTML string into a WebView. loadWithParams delegates to a loader
 * picked once when the class loads. On API 19 and later that loader runs javascript: URLs through
 * evaluateJavascript; otherwise it calls loadUrl with optional extra HTTP headers. Every load
 * failure is swallowed, so callers get no error signal.
 */
package com.tt.ug.reward.game;

import android.os.Build;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;

public class WebViewLoader {
    static BaseWebViewLoader impl;

    static {
        // evaluateJavascript exists only from KITKAT, so below that level the base loader is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new EvaluateWebViewLoader();
        } else {
            impl = new BaseWebViewLoader();
        }
    }

    public static void loadWithParams(WebView webView, String url, Map<String, String> params) {
        params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewardx");
        impl.load(webView, url, params);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl("file:///" + url);
    }

    public static void loadHtml(WebView webView, String html) {
        // Uses empty base and history URLs, and renders the string as UTF-8 HTML.
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    static class BaseWebViewLoader {
        private BaseWebViewLoader() {}

        public void load(WebView webView, String url, Map<String, String> params) {
            params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewardx");
            if (webView == null) return;
            try {
                // An empty header map is treated like null and goes through the plain loadUrl
                // overload.
                if (params == null || params.isEmpty()) {
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl(url, params);
                }
            } catch (Throwable ignored) {

            }
        }
    }

    static class EvaluateWebViewLoader extends BaseWebViewLoader {
        private EvaluateWebViewLoader() {
            super();
        }

        @Override
        public void load(WebView webView, String url, Map<String, String> params) {
            params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewardx");
            if (webView == null) return;

            boolean evaluateProceeded = false;
            boolean urlVaild = false;
            // Only URLs starting with javascript: are evaluated; a null url skips straight to
            // loadUrl.
            if (url != null && url.startsWith("javascript:")) {
                urlVaild = true;
            }

            if (urlVaild) {
                try {
                    // A null callback discards the script's result.
                    webView.evaluateJavascript(url, null);
                    evaluateProceeded = true;
                } catch (Throwable e) {
                    // Whatever is thrown, evaluateProceeded stays false and the URL goes to
                    // loadUrl below.
                    if (ZeusTransformUtils.instanceOf(e, IllegalStateException.class)) {
                        // ignored like any other failure; falls back to loadUrl below
                    }
                }
            }

            if (evaluateProceeded == false) {
                try {
                    if ((params == null || params.isEmpty())) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(url, params);
                    }
                } catch (Throwable ignored) {
                }
            }

        }
    }

}
