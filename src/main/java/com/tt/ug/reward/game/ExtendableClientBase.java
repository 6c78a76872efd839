package com.tt.ug.reward.game;

import android.webkit.WebChromeClient;

/**
 * A WebChromeClient that keeps the extensions registered on it.
 */
public class ExtendableClientBase extends WebChromeClient {

    private final ExtendableContext extendableContext = new ExtendableContext(this);

    public ExtendableContext getExtendableContext() {
        return extendableContext;
    }
}
