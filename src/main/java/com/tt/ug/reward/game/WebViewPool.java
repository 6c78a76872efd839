package com.tt.ug.reward.game;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebViewPool is an object who takes all the responsibilities to create/cache/recycle webviews.
 * It allow you use more than one pool to fullfill your requirements by {@linkplain #registerPool(String, PoolEntry)}.
 * Each pool is identifiable so you can get the appropriate pool by name {@linkplain #obtainWebView(Context, String)} }
 */
public interface WebViewPool {

    /**
     * To register a {@link PoolEntry} after build
     *
     * @param key   pool's name
     * @param entry the pool
     * @return this
     */
    WebViewPool registerPool(String key, PoolEntry entry);

    /**
     * Set an instance of this interface to listen obtain event.
     *
     * @param listener notified whenever a WebView is obtained from a registered pool
     * @return this
     */
    WebViewPool setListener(PoolListener listener);

    /**
     * Resize pool's capacity.
     *
     * @param key     pool's name
     * @param newSize size
     */
    void setPoolSize(String key, int newSize);

    /**
     * Get a WebView from pool whose key is {@code key}.
     * If the pool is not full, this method will lead to create another WebView instance and fill the pool after use.
     *
     * @param baseContext normally it's an Activity
     * @param key         pool's name
     * @return {@link WebView} obtained, or null if no pool is registered for {@code key}
     */
    WebView obtainWebView(Context baseContext, String key);

    /**
     * Get a WebView from pool
     *
     * @param pool  pool's name
     * @param index which WebView you want
     * @return {@link WebView}
     */
    WebView getWebView(String pool, int index);

    /**
     * To remove a WebView instance from a pool.
     *
     * @param key   pool's name
     * @param webView       which {@link WebView} you want release
     * @param recycleOthers whether the pool is refilled up to its capacity afterwards
     * @return whether the WebView was found in the pool and removed
     */
    boolean releaseWebView(String key, WebView webView, boolean recycleOthers);

}
