/*
 * Routes URL loads through a loader chosen once at class init. On API 19 and above, javascript:
 * URLs run through evaluateJavascript and fall back to loadUrl if that throws. Other URLs, and all
 * URLs on older devices, use loadUrl. A null WebView is ignored and loadUrl exceptions are
 * swallowed.
 */
package com.tt.ug.reward.game;

import android.os.Build;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class WebViewLoadUtil {
  static BasicWebViewLoader loader;

  static {
    // evaluateJavascript exists only from API 19.
    if (Build.VERSION.SDK_INT >= 19) {
      loader = new JsWebViewLoader();
    } else {
      loader = new BasicWebViewLoader();
    }
  }

  public static void loadUrl(WebView webView, String url) {
    loader.loadUrl(webView, url);
  }

  static class BasicWebViewLoader {
    private BasicWebViewLoader() {
    }

    public void loadUrl(WebView webView, String url) {
      if (webView == null) {
        return;
      }
      try {
        webView.loadUrl(url);
      } catch (Throwable throwable) {
        Logger.e("WebViewLoadUtil", url);
      }
    }
  }

  static class JsWebViewLoader extends BasicWebViewLoader {
    private JsWebViewLoader() {
      super();
    }

    @Override
    public void loadUrl(WebView webView, String url) {
      if (webView == null) {
        return;
      }
      boolean loaded = false;
      if (url != null && url.startsWith("javascript:")) {
        try {
          webView.evaluateJavascript(url, null);
          loaded = true;
        } catch (Throwable throwable) {
          ZeusTransformUtils.instanceOf(throwable, IllegalStateException.class);
        }
      }
      // Reached for non-javascript URLs, for a null url, or after evaluateJavascript threw.
      if (!loaded) {
        try {
          webView.loadUrl(url);
        } catch (Throwable throwable) {
        }
      }
    }
  }
}
