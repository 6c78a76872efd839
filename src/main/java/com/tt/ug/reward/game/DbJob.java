/*
 * Preload request variant that adds a route URL, a response interceptor, a fallback FetchRequest
 * and a URL filter on top of PreloadRequest. Instances come only from the nested builder:
 * newBuilder2 creates it, setters fill its fields in any order, and build hands them to the
 * private constructor. The builder's tag becomes routeUrl, its label becomes the base class's tag,
 * and supportedTypes is always null for these jobs. build is typed as PreloadRequest, so callers
 * cast to DbJob to reach the extra getters.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;

class DbJob extends PreloadRequest {

    private String routeUrl;
    private TemplateDataParser interceptor;
    private FetchRequest fallbackPolicy;
    private ResponseParser urlFilter;

    private DbJob(PreloadTaskBuilder builder) {
        // Arguments are positional: label lands in the base tag slot and null fills
        // supportedTypes, while priority and cacheMode come from builder fields with no setter
        // here, so they arrive as 0 and null unless changed later through the base setters.
        super(builder.cacheKey, builder.url, builder.path, builder.strategy, builder.headers, builder.listener, null, builder.timestamp, builder.mimeType, builder.priority, builder.cacheMode, builder.label,
                builder.extra);
        // routeUrl is taken from the builder's tag, not its label; getTag on the built job returns
        // the label instead.
        this.routeUrl = builder.tag;
        this.interceptor = builder.interceptor;
        this.fallbackPolicy = builder.fallbackPolicy;
        this.urlFilter = builder.urlFilter;
    }

    static PreloadTaskBuilder newBuilder2() {
        return new PreloadTaskBuilder();
    }

    String getRouteUrl() {
        return routeUrl;
    }

    TemplateDataParser getInterceptor() {
        return interceptor;
    }

    FetchRequest getFallbackPolicy() {
        return fallbackPolicy;
    }

    ResponseParser getUrlFilter() {
        return urlFilter;
    }

    /**
     * Single-use collector of job settings; every setter returns the builder for chaining, and
     * fields left unset stay null or zero.
     */
    public final static class PreloadTaskBuilder {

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
        private TemplateDataParser interceptor;
        private ResponseParser urlFilter;
        private Fetcher extra;
        private String label;
        private FetchRequest fallbackPolicy;


        private PreloadTaskBuilder() {

        }

        public PreloadTaskBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public PreloadTaskBuilder setStrategy(Priority strategy) {
            this.strategy = strategy;
            return this;
        }

        public PreloadTaskBuilder setListener(CacheRule listener) {
            // Listener, interceptor, key, filter, extra and headers pass through
            // ZeusTransformUtils.wrapperContextForParams before storage; fallbackPolicy, url,
            // path, strategy and the other plain values are stored directly.
            listener = (CacheRule) ZeusTransformUtils.wrapperContextForParams(listener, CacheRule.class, "com.byted.rewardx");
            this.listener = listener;
            return this;
        }

        public PreloadTaskBuilder setInterceptor(TemplateDataParser interceptor) {
            interceptor = (TemplateDataParser) ZeusTransformUtils.wrapperContextForParams(interceptor, TemplateDataParser.class, "com.byted.rewardx");
            this.interceptor = interceptor;
            return this;
        }

        public PreloadTaskBuilder setCacheKey(PreloadKey key) {
            key = (PreloadKey) ZeusTransformUtils.wrapperContextForParams(key, PreloadKey.class, "com.byted.rewardx");
            this.cacheKey = key;
            return this;
        }

        public PreloadTaskBuilder setUrlFilter(ResponseParser urlFilter) {
            urlFilter = (ResponseParser) ZeusTransformUtils.wrapperContextForParams(urlFilter, ResponseParser.class, "com.byted.rewardx");
            this.urlFilter = urlFilter;
            return this;
        }

        public PreloadTaskBuilder setExtra(Fetcher extra) {
            extra = (Fetcher) ZeusTransformUtils.wrapperContextForParams(extra, Fetcher.class, "com.byted.rewardx");
            this.extra = extra;
            return this;
        }

        public PreloadTaskBuilder setFallbackPolicy(FetchRequest fallbackPolicy) {
            this.fallbackPolicy = fallbackPolicy;
            return this;
        }

        public PreloadTaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PreloadTaskBuilder setHeaders(Map<String, String> headers) {
            headers = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewardx");
            this.headers = headers;
            return this;
        }

        /**
         * Each call creates a new job from the builder's current field values.
         */
        public PreloadRequest build() {
            return new DbJob(this);
        }

        public PreloadTaskBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public PreloadTaskBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public PreloadTaskBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public PreloadTaskBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
