/*
 * Adapts PreloadManager for callers that need a WebResourceResponse per url. init turns a
 * PreloadConfig into PreloadManager settings and keeps the PreloadManager singleton.
 * getPreloadResponse looks up a CacheEntry for the url and converts it into a response. The other
 * methods use cacheManager directly, so init must have completed with a non-null context before
 * any lookup or size query. When the context is null, init logs and returns, leaving cacheManager
 * unset.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

public class PreloadManager2 {

    public final String tag = "PreloadManager";

    public PreloadManager cacheManager;

    public PreloadManager2() {
    }

    public static PreloadManager2 instance;

    /**
     * The check inside the synchronized block stops two threads that both saw null from each
     * creating an instance.
     */
    public static PreloadManager2 getInstance() {
        if (instance == null) {
            synchronized (PreloadManager2.class) {
                if (instance == null) {
                    instance = new PreloadManager2();
                }
            }
        }
        return instance;
    }

    public CacheEntry getCacheEntry(String url) {
        return cacheManager.getSource(url);
    }

    public void init(PreloadConfig config) {
        if (config.context == null) {
            Log.e("PreloadManager", "context can not be null");
            return;
        }
        PreloadManager.Builder builder = new PreloadManager.Builder(config.context).setDebugLog(config.debug);
        // With no filter in the config, the permissive default below is used.
        PreloadManager.setConfig(builder.setFilter(config.listener == null ? listener : config.listener));
        cacheManager = PreloadManager.getInstance();
    }


    public long getCacheSize() {
        return cacheManager.getCacheSize();
    }


    public static class PreloadConfig {
        public boolean debug;
        public Context context;
        public PreloadManager.PreloadFilter listener;

        public PreloadConfig setContext(Context context) {
            this.context = context;
            return this;
        }

        public PreloadConfig setListener(PreloadManager.PreloadFilter listener) {
            this.listener = listener;
            return this;
        }

        public PreloadConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }

    /**
     * The default filter reports itself open and accepts every preload and registration, so
     * nothing is filtered out.
     */
    public PreloadManager.PreloadFilter listener = new PreloadManager.PreloadFilter() {
        @Override
        public boolean isOpened() {
            return true;
        }


        @Override
        public boolean shouldPreload(CacheRequest cacheRequest) {

            return true;
        }

        @Override
        public boolean shouldRegister(String s, String s1) {
            return true;
        }
    };

    /**
     * A cache miss gives null, which FalconManager treats as a cue to try its ResourceHandler.
     */
    public WebResourceResponse getPreloadResponse(String url) {
        final CacheEntry cacheEntry = getCacheEntry(url);
        if (cacheEntry == null) {
            return null;
        }
        final WebResourceResponse webResponse = cacheManager.getWebResponse(cacheEntry);
        return webResponse;
    }
}
