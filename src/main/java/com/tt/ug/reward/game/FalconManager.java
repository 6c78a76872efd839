/*
 * Intercepts WebView resource requests, answering first from the preload cache in PreloadManager2
 * and otherwise from a ResourceHandler built lazily from the configured HandlerFactory. One shared
 * instance is held by the nested Holder class. setHandlerFactory has to be called before the first
 * request that needs a handler, because getHandler builds the handler once and then keeps it.
 * While disabled, interceptRequest returns null without consulting either source.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class FalconManager {

    public static FalconManager getInstance() {
        return Holder.getInstance();
    }


    public FalconManager() {
    }

    public boolean enabled = true;
    public boolean debug = false;
    public Logger3 logger;
    public HandlerFactory handlerFactory;
    public ResourceHandler handler;


    /**
     * Returns null when disabled, on a preload miss with no handler, or for an empty url; a
     * preload hit returns early and skips the debug log.
     */
    public WebResourceResponse interceptRequest(WebView webView, String url) {
        if (!enabled) {
            return null;
        }
        // Resolving the handler before the preload lookup means the handler is created on the
        // first call even when the preload cache answers.
        final ResourceHandler resourceHandler = getHandler();
        final WebResourceResponse preloadResponse = PreloadManager2.getInstance().getPreloadResponse(url);
        if (preloadResponse != null) {
            Log.e("falcon manager", "get resource from preload");
            return preloadResponse;
        }
        final WebResourceResponse response = (resourceHandler != null && !TextUtils.isEmpty(url)) ? resourceHandler.shouldInterceptRequest(webView, url) : null;
        String mimeType = null;
        if (response != null) {
            mimeType = response.getMimeType();
        }
        // mimeType stays null when nothing was intercepted, so the log then shows "null".
        if (debug && logger != null) {
            logger.log("shouldInterceptRequest", new Object[] { "[mimeType: " + mimeType + "] [url: " + url + "]" });
        }
        return response;
    }

    public void setHandlerFactory(HandlerFactory handlerFactory) {
        this.handlerFactory = handlerFactory;
    }

    public void setLogger(Logger3 logger3) {
        this.logger = logger3;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * The handler is built only once; a factory set after that is never used.
     */
    public ResourceHandler getHandler() {
        if (handler == null && this.handlerFactory != null) {
            handler = new ResourceHandler(this.handlerFactory);
        }

        return handler;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Logger3 getLogger() {
        return logger;
    }

    /**
     * The instance is created when Holder is first initialized, which in practice is the first
     * getInstance call.
     */
    public static class Holder {
        public static final FalconManager instance = new FalconManager();

        public static FalconManager getInstance() {
            return instance;
        }
    }


}
