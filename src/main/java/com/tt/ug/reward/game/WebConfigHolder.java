package com.tt.ug.reward.game;

import android.webkit.JavascriptInterface;

/**
 * The "ttGlobalConfig" JS object. It stays registered on the WebView while the config behind it
 * is swapped.
 */
public class WebConfigHolder {
    public volatile RenderConfigInterface renderConfig;

    public void setRenderConfig(RenderConfigInterface renderConfig) {
        this.renderConfig = renderConfig;
    }

    @JavascriptInterface
    public boolean isRenderInBrowser() {
        RenderConfigInterface config = renderConfig;
        return config != null && config.isRenderInBrowser();
    }
}
