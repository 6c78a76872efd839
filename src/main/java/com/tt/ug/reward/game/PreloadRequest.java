/*
 * Holds everything needed to preload one resource: its key, URL, local path, MIME type, headers,
 * callback, scheduling values and an optional Fetcher. Requests are normally assembled with
 * PreloadTaskBuilderBase from newBuilder and then passed around by reference, for example into
 * QueueManager. Most fields are fixed once built; only priority, strategy and cacheMode have
 * setters, so only those can be adjusted after construction.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;

class PreloadRequest {

    private PreloadKey cacheKey;
    private String url;
    private String path;
    private String mimeType;
    private long timestamp;
    private Map<String, String> headers;
    private Priority strategy;
    private CacheRule listener;
    private int priority;
    private CacheEntry cacheMode;
    private String tag;
    /**
     * Which resource types the request covers; DbJob always leaves it null.
     */
    private CacheRequest supportedTypes;
    private Fetcher extra;

    /**
     * Key, headers, listener, supportedTypes and extra pass through
     * ZeusTransformUtils.wrapperContextForParams before being stored, while Priority, CacheEntry,
     * strings and numbers are stored as given.
     */
    public PreloadRequest(PreloadKey cacheKey, String url, String path, Priority strategy, Map<String, String> headers, CacheRule listener, CacheRequest supportedTypes, long timestamp, String mimeType, int priority, CacheEntry cacheMode, String tag, Fetcher extra) {
        cacheKey = (PreloadKey) ZeusTransformUtils.wrapperContextForParams(cacheKey, PreloadKey.class, "com.byted.rewardx");
        headers = (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewardx");
        listener = (CacheRule) ZeusTransformUtils.wrapperContextForParams(listener, CacheRule.class, "com.byted.rewardx");
        supportedTypes = (CacheRequest) ZeusTransformUtils.wrapperContextForParams(supportedTypes, CacheRequest.class, "com.byted.rewardx");
        extra = (Fetcher) ZeusTransformUtils.wrapperContextForParams(extra, Fetcher.class, "com.byted.rewardx");

        this.cacheKey = cacheKey;
        this.url = url;
        this.path = path;
        this.strategy = strategy;
        this.headers = headers;
        this.listener = listener;
        this.supportedTypes = supportedTypes;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
        this.priority = priority;
        this.cacheMode = cacheMode;
        this.tag = tag;
        this.extra = extra;
    }

    static PreloadTaskBuilderBase newBuilder() {
        return new PreloadTaskBuilderBase();
    }

    /**
     * Package-private setters let code in this package change priority, strategy and cache mode on
     * an existing request without rebuilding it.
     */
    void setPriority(int priority) {
        this.priority = priority;
    }

    void setStrategy(Priority strategy) {
        this.strategy = strategy;
    }

    void setCacheMode(CacheEntry cacheMode) {
        this.cacheMode = cacheMode;
    }

    public Fetcher getExtra() {
        return extra;
    }

    /**
     * Returns the key supplied at build, which is null if setCacheKey was never called.
     */
    PreloadKey getCacheKey() {
        return cacheKey;
    }

    Priority getStrategy() {
        return strategy;
    }

    String getUrl() {
        return url;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    CacheRule getListener() {
        return listener;
    }

    CacheRequest getSupportedTypes() {
        return supportedTypes;
    }

    String getPath() {
        return path;
    }

    long getTimestamp() {
        return timestamp;
    }

    String getMimeType() {
        return mimeType;
    }

    int getPriority() {
        return priority;
    }

    CacheEntry getCacheMode() {
        return cacheMode;
    }

    /**
     * For requests built as DbJob this returns the builder's label, not its tag.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Builder for plain requests; setters return this for chaining, may be called in any order,
     * and fields never set remain null or 0.
     */
    public final static class PreloadTaskBuilderBase {

        private PreloadKey cacheKey;
        private String url;
        private String path;
        private String mimeType;
        private long timestamp;
        private Map<String, String> headers;
        private Priority strategy;
        private CacheRule listener;
        private int priority;
        private CacheEntry cacheMode;
        private String tag;
        private CacheRequest supportedTypes;
        private Fetcher extra;

        private PreloadTaskBuilderBase() {

        }

        public PreloadTaskBuilderBase setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public PreloadTaskBuilderBase setStrategy(Priority strategy) {
            this.strategy = strategy;
            return this;
        }


        /**
         * Listener, supported types, key, extra and headers are wrapped here and again in the
         * constructor, so such values pass through the wrapper at both steps.
         */
        public PreloadTaskBuilderBase setListener(CacheRule listener) {
            listener = (CacheRule) ZeusTransformUtils.wrapperContextForParams(listener, CacheRule.class, "com.byted.rewardx");
            this.listener = listener;
            return this;
        }

        public PreloadTaskBuilderBase setSupportedTypes(CacheRequest supportedTypes) {
            supportedTypes = (CacheRequest) ZeusTransformUtils.wrapperContextForParams(supportedTypes, CacheRequest.class, "com.byted.rewardx");
            this.supportedTypes = supportedTypes;
            return this;
        }

        public PreloadTaskBuilderBase setCacheKey(PreloadKey key) {
            key = (PreloadKey) ZeusTransformUtils.wrapperContextForParams(key, PreloadKey.class, "com.byted.rewardx");
            this.cacheKey = key;
            return this;
        }

        public PreloadTaskBuilderBase setExtra(Fetcher extra) {
            extra = (Fetcher) ZeusTransformUtils.wrapperContextForParams(extra, Fetcher.class, "com.byted.rewardx");
            this.extra = extra;
            return this;
        }

        public PreloadTaskBuilderBase setUrl(String url) {
            this.url = url;
            return this;
        }

        public PreloadTaskBuilderBase setHeaders(Map<String, String> headers) {
            headers = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewardx");
            this.headers = headers;
            return this;
        }

        /**
         * Priority and cacheMode have no setter on this builder, so build passes their defaults, 0
         * and null; each call makes a new request from the current field values.
         */
        public PreloadRequest build() {
            return new PreloadRequest(cacheKey, url, path, strategy, headers, listener, supportedTypes, timestamp, mimeType, priority, cacheMode, tag, extra);
        }

        public PreloadTaskBuilderBase setPath(String path) {
            this.path = path;
            return this;
        }

        public PreloadTaskBuilderBase setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public PreloadTaskBuilderBase setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
