package com.tt.ug.reward.game;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** Answers a WebView request from what the factory finds. */
public class ResourceHandler {
    private final HandlerFactory factory;

    public ResourceHandler(HandlerFactory factory) {
        this.factory = factory;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return factory.intercept(view, url);
    }
}
