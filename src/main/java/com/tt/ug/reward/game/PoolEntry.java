package com.tt.ug.reward.game;

import android.webkit.WebView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One named pool, holding its factory, its capacity and soft references to idle WebViews.
 * WebViewPoolImpl reads and changes these fields under its lock.
 */
public class PoolEntry {

    public static class Builder {


        public Builder() {
        }

        /**
         * Must be set, because the pool calls it with no null check.
         */
        public WebViewFactory factory;
        public int capacity = 1;
        public boolean prefill = true;

        /**
         * Set the factory this pool uses to create its WebViews.
         *
         * @param factory creates the WebViews of this pool.
         * @return this
         */
        public Builder setFactory(WebViewFactory factory){
            this.factory = factory;
            return this;
        }

        /**
         * Set whether this pool is filled up to its capacity when it is registered.
         *
         * @param prefill default is true
         * @return this
         */
        public Builder setPrefill(boolean prefill) {
            this.prefill = prefill;
            return this;
        }

        /**
         * Setup the pool's capacity.
         * @param capacity number of WebViews kept in the pool, default is 1
         * @return this
         */
        public Builder setCapacity(int capacity) {
            this.capacity = capacity;
            return this;
        }

        public PoolEntry build() {
            return new PoolEntry(this);
        }
    }

    public PoolEntry(Builder builder) {

        this.factory = builder.factory;
        this.capacity = builder.capacity;
        this.prefill = builder.prefill;
    }

    public WebViewFactory factory;
    /**
     * Index 0 is the oldest. obtainWebView takes from the front, and fills append at the end.
     */
    public final List<SoftReference<WebView>> views = new ArrayList<>();
    public int capacity;
    public boolean prefill;
    /**
     * Set to the key by registerPool; the builder never sets it.
     */
    public String name;
}
