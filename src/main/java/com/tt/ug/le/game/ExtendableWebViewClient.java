package com.tt.ug.le.game;

import android.webkit.WebViewClient;

import com.tt.ug.reward.game.ExtendableContext;

/**
 * A WebViewClient that keeps the extensions registered on it.
 */
public class ExtendableWebViewClient extends WebViewClient {

    private final ExtendableContext extendableContext = new ExtendableContext(this);

    public ExtendableContext getExtendableContext() {
        return extendableContext;
    }
}
