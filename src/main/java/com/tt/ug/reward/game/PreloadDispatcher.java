/*
 * Schedules preload work on a background handler thread and runs tasks on the executor. The
 * package-level enqueue methods post numbered messages to dispatchHandler, whose single thread
 * starts fetches, registrations, database jobs and cleanups, handles task results and failures,
 * and cancels jobs; tasks call back through enqueueResult, enqueueFailed or postSuccess. The jobs
 * map, keyed by cache key, holds the in-flight task per request and is what de-duplicates and
 * cancels them. Success and failure reach the request's listener on the main thread through
 * mainHandler.
 */
package com.tt.ug.reward.game;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

// 该类为核心调度类，具体的下载任务通过 PreloadTask 触发
class PreloadDispatcher {

    private ExecutorService executor; // 线程池
    private CacheStorage db; // 资源缓存
    private Fetcher fetcher; // 下载器
    /**
     * Written from the dispatcher thread and, through postSuccess, from executor threads, hence a
     * concurrent map.
     */
    private Map<PreloadKey, PreloadTask> jobs; // 下载任务
    private PreloadManager config; // 全局配置器
    private HandlerThread dispatcherThread; // 调度线程
    private Handler dispatchHandler; // 调度处理handler
    private Handler mainHandler; // 主线程handler
    /**
     * When true, fetches run as SimplePreloadJob instead of FetcherJob with the injected fetcher.
     */
    private boolean useSimpleFetch; // 使用简单的下载器

    PreloadDispatcher(
            ExecutorService executor,
            CacheStorage db,
            Fetcher fetcher,
            PreloadManager config,
            boolean useSimpleFetch) {
        executor = (ExecutorService) ZeusTransformUtils.wrapperContextForParams(executor, ExecutorService.class, "com.byted.rewardx");
        db = (CacheStorage) ZeusTransformUtils.wrapperContextForParams(db, CacheStorage.class, "com.byted.rewardx");
        fetcher = (Fetcher) ZeusTransformUtils.wrapperContextForParams(fetcher, Fetcher.class, "com.byted.rewardx");

        this.dispatcherThread = new HandlerThread("TTPreload-Dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread is started before getLooper is called below, because getLooper returns null
        // for a thread that was never started.
        this.dispatcherThread.start();
        this.executor = executor;
        this.db = db;
        this.fetcher = fetcher;
        this.jobs = new ConcurrentHashMap<>();
        this.config = config;
        this.useSimpleFetch = useSimpleFetch;

        // Message codes: 1 fetch, 2 result, 3 failure, 4 cancel, 5 idle, 6 network change, 7
        // register, 8 database job, 9 cleanup, 10 raw task; all handling runs on the dispatcher
        // thread, one message at a time.
        this.dispatchHandler = new Handler(dispatcherThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        startFetch((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 2: {
                        onFetchResult((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 3: {
                        onFetchFailed((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 4: {
                        cancelRequest((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 5: {
                        onIdle((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 10: {
                        submitJob((PreloadTask) ZeusTransformUtils.preCheckCast(msg.obj, PreloadTask.class, "com.byted.rewardx"));
                        break;
                    }
                    case 7: {
                        registerAll((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 8: {
                        startDbJob((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 9: {
                        startDbCleanup((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 6: {
                        onNetworkChanged((NetworkInfo) ZeusTransformUtils.preCheckCast(msg.obj, NetworkInfo.class, "com.byted.rewardx"));
                        break;
                    }
                }
            }
        };

        // Codes 21 and 22 deliver success and failure to listeners on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 21: {
                        notifySuccess((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                    case 22: {
                        notifyFailure((PreloadRequest) ZeusTransformUtils.preCheckCast(msg.obj, PreloadRequest.class, "com.byted.rewardx"));
                        break;
                    }
                }
            }
        };
    }

    /**
     * Network changes are received but ignored.
     */
    private void onNetworkChanged(NetworkInfo networkInfo) {

        // 网络变化

    }

    // 提交任务，运行任务
    private void submitJob(PreloadTask task) {
        // Submitted without an entry in jobs, so such tasks are neither de-duplicated nor
        // cancellable here.
        task.setPriority(Priority.HIGH);
        executor.submit(task);
    }

    // 取消任务
    private void cancelJob(PreloadKey key) {
        key = (PreloadKey) ZeusTransformUtils.wrapperContextForParams(key, PreloadKey.class, "com.byted.rewardx");
        if (key == null) {
            return;
        }
        PreloadTask preloadTask = (PreloadTask) ZeusTransformUtils.preCheckCast(jobs.get(key), PreloadTask.class, "com.byted.rewardx");
        // The entry is kept when cancel returns false; it stays until a result or failure message
        // for that key removes it.
        if (preloadTask != null && preloadTask.cancel()) {
            jobs.remove(key);
            if (PreloadManager.debugLog) {
                Log.d("TTPreloadDispatcher", "取消=" + key.toString());
            }
        }
    }

    // 注册 url
    private void registerKey(PreloadRequest request, String key) {
        // Only non-empty URLs accepted by PreloadManager.isSupportedUrl are fetched; everything
        // else is only logged.
        if (!TextUtils.isEmpty(key) && config.isSupportedUrl(key)) {
            if (PreloadManager.debugLog) {
                Log.d("TTPreloadDispatcher", "注册=" + key);
            }
            // The derived request uses the URL as its cache key and copies tag, mime type,
            // strategy, listener, supported types and extra from the parent, so the parent's
            // listener hears about each URL; going through enqueueFetch applies startFetch's
            // duplicate check.
            this.enqueueFetch(buildRegisterRequest(request, key));
        } else {
            if (PreloadManager.debugLog) {
                Log.d("TTPreloadDispatcher", "不支持注册=" + key);
            }
        }
    }

    // 构建注册请求
    private PreloadRequest buildRegisterRequest(PreloadRequest request, String key) {
        // 注册任务
        return PreloadRequest.newBuilder()
                .setCacheKey(new CacheKey(key))
                .setTag(request.getTag())
                .setUrl(key)
                .setMimeType(request.getMimeType())
                .setStrategy(request.getStrategy())
                .setListener(request.getListener())
                .setSupportedTypes(request.getSupportedTypes())
                .setExtra(request.getExtra())
                .build();
    }

    // 数据库清除过期数据
    private void startDbCleanup(PreloadRequest request) {
        // At most one cleanup per cache key: a second request is dropped while the first is still
        // in jobs.
        PreloadTask job = (PreloadTask) ZeusTransformUtils.preCheckCast(jobs.get(request.getCacheKey()), PreloadTask.class, "com.byted.rewardx");
        if (job != null) {
            PreloadUtils.log("TTPreloadDispatcher", "已经有清理数据库的请求了");
            return;
        }
        PreloadCheckJob tsk = new PreloadCheckJob(request, this, db);
        tsk.setPriority(Priority.HIGH);
        jobs.put(request.getCacheKey(), tsk);
        tsk.future = executor.submit(tsk);
    }

    // 数据库操作任务
    private void startDbJob(PreloadRequest request) {
        // Unlike fetches and cleanups, database jobs are not checked for duplicates, and a new job
        // replaces any entry under the same key.
        request.setStrategy(Priority.HIGH);
        DbJobRunner job = new DbJobRunner(request, this);
        jobs.put(request.getCacheKey(), job);
        job.future2 = executor.submit(job);
    }

    // 开始拉取
    private void startFetch(PreloadRequest request) {
        // Duplicate guard: a request whose cache key already has a task is logged and dropped
        // without notifying its listener.
        PreloadTask job = (PreloadTask) ZeusTransformUtils.preCheckCast(jobs.get(request.getCacheKey()), PreloadTask.class, "com.byted.rewardx");
        if (job != null) {
            PreloadUtils.log("TTPreloadDispatcher", "已经有：" + request.getUrl() + "的请求了");
            return;
        }
        PreloadTask task;

        if (useSimpleFetch) {
            task = new SimplePreloadJob(request, this, db);
            task.setPriority(Priority.HIGH);
        } else {
            task = new FetcherJob(request, fetcher, this, db, false);
        }

        // Registered before submission so the next message handled on this thread already sees the
        // task.
        jobs.put(request.getCacheKey(), task);
        task.future = executor.submit(task);

    }

    // 取消请求
    private void cancelRequest(PreloadRequest request) {
        PreloadKey key = request.getCacheKey();
        // A request without a cache key cancels every tracked job; iterating the concurrent map's
        // key set stays valid while cancelJob removes entries.
        if (key == null) {
            // 依次取消所有请求
            for (Object entry : jobs.keySet()) {
                PreloadKey value = (PreloadKey) ZeusTransformUtils.preCheckCast(entry, PreloadKey.class, "com.byted.rewardx");
                cancelJob(value);
            }
        } else {
            cancelJob(key);
        }
    }

    // 拉取结果
    private void onFetchResult(PreloadRequest request) {
        // The finished task's entry is removed first; the priority set by the task decides the
        // next step.
        jobs.remove(request.getCacheKey());
        // 1 and 2 post success, 3 (a completed download) starts PreloadSuccessJob under the same
        // key, 4 starts a FetcherJob that takes its request from QueueManager, 5 ends a cleanup
        // with only a log, and any other value ends with no notification.
        switch (request.getPriority()) {
            case 1:
            case 2:
                postSuccess(request);
                return;
            case 3:
                if (PreloadManager.debugLog) {
                    Log.d("TTPreloadDispatcher", "成功=" + request.getUrl());
                }
                request.setStrategy(Priority.HIGH);

                PreloadSuccessJob job = new PreloadSuccessJob(request, this, db);
                // Re-adding the key keeps new fetches for this URL blocked until the success job
                // reports.
                jobs.put(request.getCacheKey(), job);
                job.future = executor.submit(job);
                break;
            case 5:
                PreloadUtils.log("TTPreloadDispatcher", "数据库清除过期数据完成");
                return;
            case 4:
                FetcherJob tsk = new FetcherJob(request, fetcher, this, db, true);
                jobs.put(request.getCacheKey(), tsk);
                tsk.future = executor.submit(tsk);
                return;
        }
    }

    // 空闲处理
    private void onIdle(PreloadRequest request) {

    }

    // 拉取失败
    private void onFetchFailed(PreloadRequest request) {
        jobs.remove(request.getCacheKey());
        if (PreloadManager.debugLog) {
            Log.d("TTPreloadDispatcher", "失败=" + request.getUrl());
        }
        // Code 22 makes the main thread call the listener's onFailure with the request URL.
        mainHandler.obtainMessage(22, request).sendToTarget();
    }

    // 成功通知
    private void notifySuccess(PreloadRequest request) {
        // The listener is optional; both notifications pass only the URL.
        if (request.getListener() != null) {
            request.getListener().onSuccess(request.getUrl());
        }
    }

    // 失败通知
    private void notifyFailure(PreloadRequest request) {
        if (request.getListener() != null) {
            request.getListener().onFailure(request.getUrl());
        }
    }

    // 依次注册所有的请求
    private void registerAll(PreloadRequest request) {
        // Nothing happens when the request carries no URL list or an empty one.
        CacheRequest cacheRequest = request.getSupportedTypes();
        if (cacheRequest == null) {
            return;
        }
        List<String> urls = cacheRequest.getUrls();
        if (urls == null || urls.size() == 0) {
            return;
        }
        for (Object url : urls) {
            registerKey(request, (String) ZeusTransformUtils.preCheckCast(url, String.class, "com.byted.rewardx"));
        }
    }

    /// 一系列消息的发送down ////////////////////////////////////////
    // 开始拉取
    void enqueueFetch(PreloadRequest request) {
        // Each enqueue method only posts a message; the work runs later on the dispatcher thread
        // in posting order.
        Message.obtain(dispatchHandler, 1, request).sendToTarget();
    }

    // 开始注册
    void enqueueRegister(PreloadRequest request) {
        Message.obtain(dispatchHandler, 7, request).sendToTarget();
    }

    // 取消请求
    void enqueueCancel(PreloadRequest request) {
        Message.obtain(dispatchHandler, 4, request).sendToTarget();
    }

    // 结果返回
    void enqueueResult(PreloadRequest request) {
        Message.obtain(dispatchHandler, 2, request).sendToTarget();
    }

    // 失败了
    void enqueueFailed(PreloadRequest request) {
        Message.obtain(dispatchHandler, 3, request).sendToTarget();
    }

    // 数据库操作加入队列
    void enqueueDbJob(PreloadRequest jobRequest) {
        Message.obtain(dispatchHandler, 8, jobRequest).sendToTarget();
    }

    // 数据库清除过期数据
    void enqueueDbCleanup(PreloadRequest request) {
        Message.obtain(dispatchHandler, 9, request).sendToTarget();
    }

    // 移除任务并在主线程通知成功
    void postSuccess(PreloadRequest request) {
        // May be called from executor threads, as FetcherJob does; the jobs removal happens on the
        // caller's thread and the notification on the main thread.
        jobs.remove(request.getCacheKey());
        mainHandler.obtainMessage(21, request).sendToTarget();
    }

}
