package com.tt.ug.reward.game;

import android.content.Context;
import android.webkit.WebView;

/**
 * Creates the WebViews a pool hands out, both on demand and when prefilling.
 */
public interface WebViewFactory {

    /**
     * Create WebView, override this to add useful settings.
     * @param appContext app context
     * @param preCreated whether it's precreated by the WebViewPool
     * @return the new WebView
     */
    WebView createWebView(Context appContext, boolean preCreated);
}
