/*
 * Keeps one process-wide preload cache for web resources. The single instance is built from the
 * first Builder passed to setConfig, and any storage, executor, fetch strategy or user agent the
 * builder leaves out is filled with a default. These are wired into a PreloadDispatcher that runs
 * the queued jobs. Requests built with RequestBuilder go through handlePreload or registerRequest,
 * which drop them unless they pass the filter, the opened flag and the scheme and host checks, and
 * otherwise queue them on the dispatcher. setConfig must run before getInstance, or getInstance
 * returns null.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class PreloadManager {

    /**
     * Created lazily under the class lock by getInstance; volatile so the unlocked first null
     * check sees a fully published instance.
     */
    private static volatile PreloadManager sInstance;

    private Context context;
    private ExecutorService executor;
    private PreloadReader reader;
    private SizeCalculator sizeCalculator;
    private PreloadFilter filter;
    /**
     * Gate for handlePreload, registerRequest and getSource; starts from the filter's isOpened, is
     * false when there is no filter, and can be changed later by setOpened.
     */
    private boolean opened;
    private CacheStorage storage;
    /**
     * Schemes accepted by isSupportedUri; a URL with any other scheme is unsupported.
     */
    private List<String> schemes = Arrays.asList("http", "https");
    /**
     * Host allow list from the builder's host policy or from DefaultHostList; null or empty means
     * every host is accepted.
     */
    private List<String> hosts;
    private CacheStrategy cacheStrategy;
    /**
     * Volatile so a value written by setUserAgent is seen by RequestBuilder calls running on other
     * threads.
     */
    private volatile String userAgent;
    private FetchMonitorListener statsListener;

    private PreloadDispatcher taskManager;

    /**
     * Holds the first builder passed to setConfig; later builders are never stored here.
     */
    private static volatile Builder sConfig;

    /**
     * Static, and reassigned from the builder's flag when the instance is constructed; it switches
     * the debug-only logging and exceptions in this class and in RequestBuilder.
     */
    static boolean debugLog = false;
    private boolean reuseSession;

    PreloadManager() {
    }

    /**
     * 配置预测功能
     */
    public static void setConfig(Builder builder) {
        // First call wins: once sConfig is set, further builders are dropped, or rejected with an
        // exception when debug logging is on.
        synchronized (PreloadManager.class) {
            if (sConfig != null) {
                if (debugLog) {
                    throw new IllegalStateException("Singleton instance already exists.");
                }
                return;
            }
            sConfig = builder;
        }
    }

    /**
     * 检查是否符合规则
     */
    private boolean matchesAny(List<String> list, String target) {
        List<?> wrappedList = (List<?>) ZeusTransformUtils.wrapperContextForParams(list, List.class, "com.byted.rewardx");
        // A null or empty target, for instance a URI with no host, never matches, whatever the
        // list holds.
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        // An entry matches when it equals target or is a dot-separated suffix of it.
        // For example, host entry "example.com" accepts "cdn.example.com".
        for (Object item : wrappedList) {
            String entry = (String) ZeusTransformUtils.preCheckCast(item, String.class, "com.byted.rewardx");
            if (target.equals(entry) || target.endsWith("." + entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取预测请求配置
     */
    public static Builder getConfig() {
        return sConfig;
    }

    /**
     * 获取单例
     *
     * @return PreloadManager实例
     */
    public static PreloadManager getInstance() {
        // Without an earlier setConfig this returns null instead of failing, unless debug logging
        // is on; RequestBuilder checks for that null and then drops its request.
        if (sConfig == null && debugLog) {
            throw new IllegalStateException("TTPreloadConfig is null");
        }
        // Double-checked locking: the second check under the lock stops two threads that both saw
        // null from each constructing an instance.
        if (sInstance == null) {
            synchronized (PreloadManager.class) {
                if (sInstance == null && sConfig != null) {
                    sInstance = new PreloadManager(sConfig);
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取状态监听
     */
    public FetchMonitorListener getStatsListener() {
        return statsListener;
    }

    /**
     * 从配置开启预加载区并初始化一些参数
     *
     * @param builder 配置
     */
    private PreloadManager(Builder builder) {
        context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(builder.getContext(), "com.byted.rewardx"),
                Context.class, "com.byted.rewardx"), "com.byted.rewardx");
        executor = builder.getExecutor();
        storage = builder.getStorage();
        cacheStrategy = builder.getCacheStrategy();
        userAgent = builder.getUserAgent();
        filter = builder.getFilter();
        debugLog = builder.isDebugLog();
        reuseSession = builder.isReuseSession();

        // Root directory used by the default storage and by the size calculator; the calculator
        // gets a null path when this is null.
        final File rootDir = StorageUtils.getRootDir((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewardx"),
                Context.class, "com.byted.rewardx"));
        // Each component the builder left out gets a default: storage from CacheStorageFactory
        // under rootDir, a PreloadExecutorService with a DefaultExecutorListener, the
        // OkHttpFetcher strategy and a fixed browser user agent string.
        if (storage == null) {
            storage = CacheStorageFactory.create(rootDir, StorageUtils.getDefaultOptions());
        }
        if (executor == null) {
            executor = new PreloadExecutorService();
            ((PreloadExecutorService) ZeusTransformUtils.preCheckCast(executor, PreloadExecutorService.class,
                    "com.byted.rewardx")).setListener(new DefaultExecutorListener());
        }
        hosts = builder.getHostPolicy() == null ? new DefaultHostList().getUrls() : builder.getHostPolicy().getUrls();
        if (cacheStrategy == null) {
            cacheStrategy = new OkHttpFetcher();
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Mozilla/5.0 (Linux; Android 9; MIX 3 Build/PKQ1.180729.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 JsSdk/2 NewsArticle/7.0.4 NetType/wifi";
        }
        opened = filter == null ? false : filter.isOpened();
        statsListener = builder.statsListener;

        // The dispatcher is built only after every default is filled in, because it takes the
        // executor, storage and strategy; the reader and size calculator then share that same
        // storage.
        taskManager = new PreloadDispatcher(executor, storage, cacheStrategy, this, reuseSession);
        sizeCalculator = new DatabaseSizeCalculator(storage, rootDir == null ? null : rootDir.getAbsolutePath());
        reader = new DefaultPreloadReader(taskManager, storage);

        // The clean_database job is queued last, once the dispatcher and every field it can reach
        // through this instance are set.
        taskManager.enqueueDbCleanup(DbJob.newBuilder2().setCacheKey(new SqlStatement("clean_database")).build());
    }

    /**
     * 是否支持该uri
     *
     * @param uri 内容
     * @return 是true,否false
     */
    boolean isSupportedUri(Uri uri) {
        if (!matchesAny(schemes, uri.getScheme())) {//检查协议
            return false;
        }
        //如果没有限制host
        //如果有host限制，还要检查是否在白名单
        return hosts == null
                || hosts.isEmpty()
                || matchesAny(hosts, uri.getHost());
    }

    /**
     * 从上下文加载内容
     *
     * @param provider 上下文
     * @return InputStream
     */
    public InputStream openStream(ResourceRequest provider) {
        // Reading is handed to PreloadCacheLoader; this method itself does not consult the opened
        // flag or the scheme and host checks.
        return PreloadCacheLoader.openStream((ResourceRequest) ZeusTransformUtils.wrapperContextForParams(provider,
                ResourceRequest.class, "com.byted.rewardx"));
    }

    /**
     * 获取请求的响应内容
     */
    public WebResourceResponse getWebResponse(ResourceRequest provider) {
        return PreloadCacheLoader.getWebResponse((ResourceRequest) ZeusTransformUtils.wrapperContextForParams(provider,
                ResourceRequest.class, "com.byted.rewardx"));
    }

    /**
     * Hands the dispatcher's enqueueCancel a request whose url and cache key both come from this
     * url; a null or empty url returns without queuing anything.
     */
    public void preloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final CacheKey key = new CacheKey(url);
        //url and cache key is same value
        taskManager.enqueueCancel(PreloadRequest
                .newBuilder()
                .setUrl(url)
                .setCacheKey(key)
                .build());
    }

    /**
     * do preload job
     */
    void handlePreload(PreloadRequest data) {
        // Requests need supported types and a tag; RequestBuilder.send always supplies both on
        // this path, with the tag defaulting to NoTag.
        if (data == null || data.getSupportedTypes() == null || TextUtils.isEmpty(data.getTag())) {
            Log.e("TTPreload", "load empty data or tag");
            return;
        }

        //预加载过滤器
        if (filter != null && !filter.shouldPreload(data.getSupportedTypes())) {
            // just ignore
            return;
        }

        // When closed, the request is discarded, not kept for later.
        if (opened && taskManager != null) {
            taskManager.enqueueRegister(data);
        } else {
            // just ignore
            if (!opened && debugLog) {
                Log.d("TTPreload", "没有打开TTPreload");
            }
        }
    }

    public void preloadUrlAsync(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Queues a database job keyed by this url, with a fallback fetch at priority 1 that
        // carries the storage as its config.
        final CacheKey key = new CacheKey(url);
        //url and cache key is same value
        taskManager.enqueueDbJob(DbJob.newBuilder2().
                setCacheKey(key).
                setFallbackPolicy(FetchRequest.newBuilder().
                        setPriority(1).
                        setConfig(storage).
                        build()).
                build());
    }

    /**
     * try to cancel an exist preload request.
     */
    public void clearPreloadCache() {
        // Enqueues a cancel with an empty request, with no url, key or tag set.
        taskManager.enqueueCancel(PreloadRequest
                .newBuilder()
                .build());
    }

    /**
     * Regist Request，不同于handlePreload
     */
    void registerRequest(PreloadRequest request) {
        // Unlike handlePreload, this path needs a URL; template requests built by sendTemplate
        // also arrive here.
        if (request == null
                || TextUtils.isEmpty(request.getUrl())
                || TextUtils.isEmpty(request.getTag())) {
            Log.e("TTPreload", "load empty url or tag");
            return;
        }

        //预加载过滤器
        if (filter != null && !filter.shouldRegister(request.getUrl(), request.getPath())) {
            // just ignore
            return;
        }

        if (opened) {
            // Only URLs that pass the scheme and host checks are queued for fetching; others are
            // dropped, with a debug log.
            if (isSupportedUrl(request.getUrl())) {
                if (debugLog) {
                    Log.e("TTPreload", "注册=" + request.getUrl());
                }
                if (taskManager != null) {
                    taskManager.enqueueFetch(request);
                }
            } else {
                // just ignore
                if (debugLog)
                    Log.d("TTPreload", "不支持注册=" + request.getUrl());
            }
        } else {
            // just ignore
            if (debugLog)
                Log.d("TTPreload", "没有打开TTPreload");
        }
    }

    boolean isSupportedUrl(String url) {
        // Uri.parse does not validate its input, so a string without a scheme gets a null scheme,
        // which matchesAny rejects.
        return this.isSupportedUri(Uri.parse(url));
    }

    /**
     * 获取请求的响应内容
     */
    public CacheEntry getSource(String url) {
        // Returns null for an empty url, when closed, or for an unsupported URL; otherwise the
        // entry is looked up by CacheKey(url), the same key send uses when it registers that url.
        if (TextUtils.isEmpty(url)) {
            Log.e("TTPreload", "getSource empty url");
            return null;
        }

        if (opened) {
            if (debugLog)
                Log.d("TTPreload", "请求preload_cache===" + url);
            if (isSupportedUrl(url)) {
                CacheKey cacheKey = new CacheKey(url);
                return PreloadCacheLoader.getEntry(storage, cacheKey);
            }
        }
        return null;
    }

    /**
     * 设置是否打开预加载
     */
    public void setOpened(boolean opened) {
        // Only later calls see the new value; this method touches nothing already queued.
        this.opened = opened;
    }

    /**
     * 暂停预加载线程
     */
    public void pauseExecutor() {
        // Only a PreloadExecutorService can be paused; with a custom executor from the builder
        // this is a no-op, or an exception in debug mode.
        if (!ZeusTransformUtils.instanceOf(executor, PreloadExecutorService.class)) {
            if (debugLog) {
                throw new IllegalArgumentException("unavailable call, config ExecutorService "
                        + "isn't instanceof PreloadExecutorService");

            }
            return;
        }
        ((PreloadExecutorService) ZeusTransformUtils.preCheckCast(executor, PreloadExecutorService.class,
                "com.byted.rewardx")).notifyStart();
    }

    /**
     * 恢复预加载线程
     */
    public void resumeExecutor() {
        // Same executor check as pauseExecutor, then notifyEnd is called.
        if (!ZeusTransformUtils.instanceOf(executor, PreloadExecutorService.class)) {
            if (debugLog) {
                throw new IllegalArgumentException("unavailable call, config ExecutorService "
                        + "isn't instanceof PreloadExecutorService");
            }
            return;
        }
        ((PreloadExecutorService) ZeusTransformUtils.preCheckCast(executor, PreloadExecutorService.class,
                "com.byted.rewardx")).notifyEnd();
    }

    /**
     * 设置UA
     */
    public void setUserAgent(String userAgent) {
        // Unlike the constructor, this applies no default, so null or empty is stored as given;
        // RequestBuilder reads it at send time when no session id is set.
        this.userAgent = userAgent;
    }

    /**
     * 删除全部预加载
     */
    public void stopAll() {
        // Clears the shared storage directly, without going through the dispatcher queue.
        storage.clearAll();
    }

    /**
     * 获取缓存大小
     */
    public long getCacheSize() {
        // The size comes from the calculator built over the same storage and root path.
        return sizeCalculator.getSize();
    }

    /**
     * 加载是否打开
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * 获取读取对象
     */
    public PreloadReader getReader() {
        return reader;
    }

    /**
     * 预测数据过滤器
     */
    public interface PreloadFilter {

        /**
         * should Register the request or not
         *
         * @param url       request url
         * @param dataIndex data index
         * @return true -> register
         */
        boolean shouldRegister(String url, String dataIndex);

        /**
         * should Preload the request or not
         *
         * @param request {@link CacheRequest}
         * @return true -> preload
         */
        boolean shouldPreload(CacheRequest request);

        /**
         * return feature is open or closed
         *
         * @return true -> open, false -> closed
         */
        boolean isOpened();
    }

    /**
     * 预测请求的配置建造者
     */
    public static class Builder {

        private PreloadFilter filter;
        private CacheStorage storage;
        private UrlListProvider hostPolicy;
        private ExecutorService executor;
        /**
         * Copied into the static PreloadManager.debugLog when the instance is built.
         */
        private boolean debugLog;
        private Context mContext;
        private CacheStrategy cacheStrategy;
        private String userAgent;
        /**
         * Passed on to the PreloadDispatcher by the manager's constructor.
         */
        private boolean reuseSession;
        private FetchMonitorListener statsListener;

        /**
         * Constructor
         *
         * @param context {@link Context}
         */
        public Builder(Context context) {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                    "com.byted.rewardx");
            this.debugLog = false;
            this.mContext = ZeusTransformUtils.wrapperContext(wrappedContext, "com.byted.rewardx");
        }

        public Builder setFilter(PreloadFilter filter) {
            this.filter = (PreloadFilter) ZeusTransformUtils.wrapperContextForParams(filter, PreloadFilter.class,
                    "com.byted.rewardx");
            return this;
        }

        public Builder setStorage(CacheStorage storage) {
            this.storage = (CacheStorage) ZeusTransformUtils.wrapperContextForParams(storage, CacheStorage.class,
                    "com.byted.rewardx");
            return this;
        }

        public Builder setCacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = (CacheStrategy) ZeusTransformUtils.wrapperContextForParams(cacheStrategy,
                    CacheStrategy.class, "com.byted.rewardx");
            return this;
        }

        public Builder setStatsListener(FetchMonitorListener diagnoseMonitor) {
            this.statsListener = (FetchMonitorListener) ZeusTransformUtils.wrapperContextForParams(diagnoseMonitor,
                    FetchMonitorListener.class, "com.byted.rewardx");
            return this;
        }

        public Builder setHostPolicy(UrlListProvider hostPolicy) {
            this.hostPolicy = (UrlListProvider) ZeusTransformUtils.wrapperContextForParams(hostPolicy,
                    UrlListProvider.class, "com.byted.rewardx");
            return this;
        }

        /**
         * Null or empty leaves the manager to use its built-in user agent.
         */
        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * pauseExecutor and resumeExecutor only work when this is a PreloadExecutorService or is
         * left unset.
         */
        public Builder setExecutor(ExecutorService executor) {
            this.executor = (ExecutorService) ZeusTransformUtils.wrapperContextForParams(executor,
                    ExecutorService.class, "com.byted.rewardx");
            return this;
        }

        public Builder setReuseSession(boolean reuseSession) {
            this.reuseSession = reuseSession;
            return this;
        }

        public ExecutorService getExecutor() {
            return executor;
        }

        public Builder setDebugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public CacheStorage getStorage() {
            return storage;
        }

        public UrlListProvider getHostPolicy() {
            return hostPolicy;
        }

        public CacheStrategy getCacheStrategy() {
            return cacheStrategy;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public boolean isReuseSession() {
            return reuseSession;
        }

        public boolean isDebugLog() {
            return debugLog;
        }

        public Context getContext() {
            return mContext;
        }

        public PreloadFilter getFilter() {
            return filter;
        }
    }

    /**
     * Preload请求建造者
     */
    public static class RequestBuilder {
        /**
         * When non-empty, this value goes to setMimeType on the built request in place of the
         * manager's user agent.
         */
        private String sessionId = null;
        private CacheStrategy cacheStrategy;
        private TemplateDataParser parser;
        private String requestKey;
        private Priority priority;
        private Map<String, String> headers;
        private String tag;
        private ResponseParser responseParser;
        private CacheRule cacheRule;
        /**
         * Milliseconds; 0 means unset, and send turns it into seven days.
         */
        private long maxAgeMillis;
        private String url;
        /**
         * When set, send takes the handlePreload path instead of registering a URL.
         */
        private CacheRequest request;

        public RequestBuilder(String url) {
            this.url = url;
        }

        public RequestBuilder(CacheRequest request) {
            this.request = (CacheRequest) ZeusTransformUtils.wrapperContextForParams(request, CacheRequest.class,
                    "com.byted.rewardx");
        }

        /**
         * optional
         *
         * @param maxAge default is 168 hours
         */
        public RequestBuilder setMaxAge(long maxAge) {
            this.maxAgeMillis = maxAge;
            return this;
        }

        /**
         * optional
         *
         * @param priority default is normal
         * @see Priority
         */
        public RequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * optional
         */
        public RequestBuilder setCacheRule(CacheRule cacheRule) {
            this.cacheRule = (CacheRule) ZeusTransformUtils.wrapperContextForParams(cacheRule, CacheRule.class,
                    "com.byted.rewardx");
            return this;
        }

        /**
         * optional
         */
        public RequestBuilder setResponseParser(ResponseParser parser) {
            this.responseParser = (ResponseParser) ZeusTransformUtils.wrapperContextForParams(parser,
                    ResponseParser.class, "com.byted.rewardx");
            return this;
        }

        /**
         * optional
         */
        public RequestBuilder setCacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = (CacheStrategy) ZeusTransformUtils.wrapperContextForParams(cacheStrategy,
                    CacheStrategy.class, "com.byted.rewardx");
            return this;
        }

        /**
         * optional
         */
        public RequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * optional
         */
        @SuppressWarnings("unchecked")
        public RequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class,
                    "com.byted.rewardx");
            return this;
        }

        /**
         * send a prefetch or preload request.
         */
        public void send() {

            // Defaults are written back into the builder's fields, so a second send on the same
            // builder reuses them.
            if (TextUtils.isEmpty(this.tag)) {
                this.tag = "NoTag";
            }

            if (this.priority == null) {
                this.priority = Priority.NORMAL;
            }

            if (this.maxAgeMillis == 0L) {
                // 7 * 24 * 3600 is 604,800 seconds, and multiplying by 1000L gives 604,800,000 ms;
                // the arithmetic only becomes long at the last factor, and the result fits either
                // way.
                this.maxAgeMillis = 7 * 24 * 3600 * 1000L;//7天
            }

            // A session id, if set, takes precedence over the manager's current user agent.
            String userAgent = sessionId;
            if (TextUtils.isEmpty(userAgent) && PreloadManager.getInstance() != null) {
                userAgent = PreloadManager.getInstance().getUserAgent();
            }

            // CacheRequest branch: no url or cache key is set and the request goes through
            // handlePreload; the url branch keys the cache by CacheKey(url) and goes through
            // registerRequest.
            if (request != null) {
                PreloadRequest preloadRequest = PreloadRequest
                        .newBuilder()
                        .setTag(this.tag)
                        .setListener(this.cacheRule)
                        .setHeaders(this.headers)
                        .setSupportedTypes(request)
                        .setTimestamp(this.maxAgeMillis)
                        .setStrategy(this.priority)
                        .setMimeType(userAgent)
                        .setExtra(this.cacheStrategy)
                        .build();

                // If the manager was never configured, the request is dropped without notice.
                if (PreloadManager.getInstance() != null) {
                    PreloadManager.getInstance().handlePreload(preloadRequest);
                }

            } else {
                PreloadRequest preloadRequest = PreloadRequest
                        .newBuilder()
                        .setCacheKey(new CacheKey(this.url))
                        .setTag(this.tag)
                        .setUrl(this.url)
                        .setHeaders(this.headers)
                        .setPath(this.requestKey)
                        .setStrategy(this.priority)
                        .setListener(this.cacheRule)
                        .setTimestamp(this.maxAgeMillis)
                        .setMimeType(userAgent)
                        .setExtra(this.cacheStrategy)
                        .build();

                if (PreloadManager.getInstance() != null) {
                    PreloadManager.getInstance().registerRequest(preloadRequest);
                }
            }
        }

        /**
         * send a prefetch or preload request.
         */
        public void sendTemplate(String requestKey, String preloadSql, final TemplateDataParser parser) {
            // preloadSql, requestKey, the parser and the builder's url are all required; if any is
            // missing, nothing is sent.
            final TemplateDataParser templateDataParser = (TemplateDataParser) ZeusTransformUtils
                    .wrapperContextForParams(parser, TemplateDataParser.class, "com.byted.rewardx");

            //templateId，requestKey必传
            if (TextUtils.isEmpty(preloadSql) ||
                    TextUtils.isEmpty(requestKey) ||
                    templateDataParser == null ||
                    TextUtils.isEmpty(url)) {

                if (debugLog) {
                    Log.w("TTPreload", "TextUtils.isEmpty(templateId) || TextUtils.isEmpty(requestKey) || "
                            + "dataParser == null || TextUtils.isEmpty(mUrl),直接返回了不走预加载"
                    );
                }
                return;
            }

            if (TextUtils.isEmpty(this.tag)) {
                this.tag = "NoTag";
            }

            // Unlike send, this method gives maxAgeMillis no seven-day default, so an unset value
            // goes out as 0.
            if (this.priority == null) {
                this.priority = Priority.NORMAL;
            }

            String userAgent = sessionId;
            if (TextUtils.isEmpty(userAgent) && PreloadManager.getInstance() != null) {
                userAgent = PreloadManager.getInstance().getUserAgent();
            }

            // The SQL text becomes the cache key; the path comes from the setRequestKey field
            // while the label comes from this method's requestKey argument, so the two can differ.
            PreloadRequest preloadRequest = DbJob
                    .newBuilder2()
                    .setCacheKey(new SqlStatement(preloadSql))
                    .setTag(this.tag)
                    .setUrl(this.url)
                    .setMimeType(userAgent)
                    .setPath(this.requestKey)
                    .setStrategy(this.priority)
                    .setHeaders(this.headers)
                    .setListener(this.cacheRule)
                    .setTimestamp(this.maxAgeMillis)
                    .setUrlFilter(this.responseParser)
                    .setInterceptor(templateDataParser)
                    .setLabel(requestKey)
                    .setExtra(this.cacheStrategy)
                    .build();

            // Goes through registerRequest, so the url still has to pass the filter, the opened
            // flag and the scheme and host checks.
            if (PreloadManager.getInstance() != null) {
                PreloadManager.getInstance().registerRequest(preloadRequest);
            }

        }

        public RequestBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * optional
         */
        public RequestBuilder setRequestKey(String requestKey) {
            this.requestKey = requestKey;
            return this;
        }
    }

    /**
     * Obtains the template cache for the manager's context and calls initFields on it; nothing is
     * queued on the dispatcher.
     */
    public void cleanDatabase() {
        RewardTemplateCache rewardTemplateCache = RewardTemplateCache.obtain(context);
        rewardTemplateCache.initFields();

    }

    public String getUserAgent() {
        return userAgent;
    }

    Context getContext2() {
        return context;
    }
}
