package com.tt.ug.reward.game;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** Where FalconManager's handler looks a WebView request up when no preload has it. */
public interface HandlerFactory {
    WebResourceResponse intercept(WebView view, String url);
}
