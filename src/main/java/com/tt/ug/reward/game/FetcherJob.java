/*
 * Executes one network download on the executor for the dispatcher. run either takes its request
 * from QueueManager or, for a direct request, skips the network when storage already holds a fresh
 * copy. Otherwise it builds an uncached OkHttp request, calls the fetcher and reports the outcome
 * through enqueueResult or enqueueFailed.
 */
package com.tt.ug.reward.game;

import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.Closeable;

import okhttp3.CacheControl;
import okhttp3.Request;

/**
 * 网络任务执行类
 */
class FetcherJob extends PreloadTask {
    // 下载器
    Fetcher fetcher;
    private CacheStorage db;
    /**
     * When true, run replaces the constructor's request with one dequeued from QueueManager.
     */
    private boolean fromQueue; // 重新从队列中获取

    FetcherJob(PreloadRequest request, Fetcher fetcher, PreloadDispatcher loader, CacheStorage db, boolean fromQueue) {
        super(request, loader);
        fetcher = (Fetcher) ZeusTransformUtils.wrapperContextForParams(fetcher, Fetcher.class, "com.byted.rewardx");
        db = (CacheStorage) ZeusTransformUtils.wrapperContextForParams(db, CacheStorage.class, "com.byted.rewardx");
        this.request = request;
        // A Fetcher carried by the request overrides the one passed in.
        if (this.request.getExtra() != null) {
            this.fetcher = this.request.getExtra();
        } else {
            this.fetcher = fetcher;
        }
        this.loader = loader;
        this.db = db;
        this.fromQueue = fromQueue;
    }

    // 拉取
    private void fetchWith(Request.Builder builder) {
        CacheEntry fr = null;
        try {
            fr = fetcher.fetch(builder.build());
            if (fr != null) {
                // User agent and result are attached to the request, and priority 3 makes the
                // dispatcher start a PreloadSuccessJob for it.
                fr.setUserAgent(request.getMimeType());
                request.setCacheMode(fr);
                request.setPriority(3);
                loader.enqueueResult(request);
            } else {
                Log.d("FetcherJob", "下载失败=" + request.getUrl() + "==数据返回为null");
                loader.enqueueFailed(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreloadManager.debugLog) {
                Log.d("FetcherJob", "下载失败=" + request.getUrl() + "," + e.getMessage());
            }
            // fr is still open here if the failure came after fetch returned, so it is closed
            // before reporting.
            PreloadUtils.closeQuietly((Closeable) fr);
            loader.enqueueFailed(request);
        }
    }

    // 构建请求
    private Request.Builder buildRequest() {
        Request.Builder builder = new Request.Builder().url(request.getUrl());

        builder.tag(request.getTag());
        if (request.getHeaders() != null) {
            // headers() replaces the whole header set, so it must run before the User-Agent is set
            // below.
            builder.headers(PreloadUtils.toHeaders(request.getHeaders()));
        }
        // noCache stops OkHttp from using a cached response without revalidating it with the
        // server.
        builder.cacheControl(new CacheControl.Builder().noCache().build());

        // 设置 User-Agent
        builder.removeHeader("User-Agent").addHeader("User-Agent", request.getMimeType());

        return builder;
    }

    @Override
    public void run() {

        if (fromQueue) {
            // 从队列中取出一条请求
            request = QueueManager.getInstance().dequeue();
            // Empty queue: the job ends without reporting to the dispatcher.
            if (request == null) {
                return;
            }
        } else {
            // Fresh cached copy: success is posted straight to the main thread and no download
            // happens.
            if (RequestComparator.isCached(request, db) && RequestComparator.isFresh(db, request)) {
                // 有的话去掉这个请求
                loader.postSuccess(request);
                return;
            }
        }
        TraceLog.beginTrace("FetcherJob");
        if (PreloadManager.debugLog) {
            Log.d("FetcherJob", "开始下载=" + request.getUrl());
        }
        if (PreloadManager.debugLog) {
            Log.d("FetcherJob", "user-agent = " + request.getMimeType());
        }

        // 拉取
        fetchWith(buildRequest());

        if (PreloadManager.debugLog) {
            Log.d("FetcherJob", "下载完成=" + request.getUrl());
        }
        TraceLog.endTrace();
    }

}
