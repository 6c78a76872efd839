/*
 * Fixed pool of three background threads that runs preload tasks in priority order. submit wraps
 * each PreloadTask in a PriorityFutureTask, whose comparison lets the PriorityBlockingQueue hand
 * out higher-order tasks first. Threads come from PreloadThreadFactory, which names them, lowers
 * them to background priority and passes throwables escaping a thread's run to an UncaughtHandler,
 * logging by default. An optional PreloadListener hears about each task before it runs, and
 * notifyStart and notifyEnd forward start and end to it when they are called.
 */
package com.tt.ug.reward.game;

import android.os.Process;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PreloadExecutorService extends ThreadPoolExecutor {
    /**
     * Null means every listener callback is skipped; set through setListener.
     */
    private PreloadListener listener;

    PreloadExecutorService() {
        // Core and maximum size are both 3 and the queue is unbounded, so at most three tasks run
        // at once and the rest wait in priority order; the zero keep-alive does not matter because
        // core threads are not timed out by default.
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), new PreloadThreadFactory("cache", UncaughtHandler.DEFAULT));
    }

    void notifyStart() {
        if (listener != null){
            listener.onStart();
        }
    }

    void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    void notifyEnd() {
        if (listener != null){
            listener.onEnd();
        }
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, (Runnable) ZeusTransformUtils.wrapperContextForParams(r, Runnable.class, "com.byted.rewardx"));
        if (listener !=null){
            listener.onBeforeExecute(t);
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        Runnable wrapped = (Runnable) ZeusTransformUtils.wrapperContextForParams(task, Runnable.class, "com.byted.rewardx");
        // Tasks are wrapped so the priority queue can order them
        PriorityFutureTask ftask = new PriorityFutureTask((PreloadTask) ZeusTransformUtils.preCheckCast(wrapped, PreloadTask.class, "com.byted.rewardx"));
        // execute receives the comparable wrapper itself; the inherited submit would wrap the task
        // in a plain FutureTask that the priority queue could not order.
        execute(ftask);
        return ftask;
    }

    static final class PriorityFutureTask extends FutureTask<PreloadTask>
            implements Comparable {

        private final PreloadTask task;

        PriorityFutureTask(PreloadTask task) {
            super(task, null);
            this.task = task;
        }

        public int compareTo(PriorityFutureTask other) {
            // Subtraction is reversed so the larger order sorts first: orders 5 and 2 give 2 - 5 =
            // -3, so the order-5 task is taken before the order-2 one.
            return other.task.getOrder() - task.getOrder();
        }

        /**
         * Raw Comparable entry point that the queue calls; it casts the other element and
         * delegates to the typed compareTo.
         */
        @Override
        public int compareTo(Object other) {
            return compareTo((PriorityFutureTask) ZeusTransformUtils.preCheckCast(other, PriorityFutureTask.class, "com.byted.rewardx"));
        }
    }

    /**
     * Choices for throwables that escape a pool thread: ignore them, log them only while
     * PreloadManager.debugLog is on, or rethrow them wrapped in a RuntimeException.
     */
    public interface UncaughtHandler {
        void onError(Throwable e);

        UncaughtHandler NO_OP =  new UncaughtHandler() {
            @Override
            public void onError(Throwable e) {

            }
        };

        UncaughtHandler LOGGING =  new UncaughtHandler() {
            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    if (PreloadManager.debugLog){
                        Log.d("PreloadExecutorService", "Request threw uncaught throwable", e);
                    }
                }
            }
        };

        UncaughtHandler THROWING =  new UncaughtHandler() {
            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    throw new RuntimeException("Request threw uncaught throwable", e);
                }
            }
        };

        /**
         * The constructor passes DEFAULT to its thread factory, so the pool logs escaping
         * throwables.
         */
        UncaughtHandler DEFAULT = LOGGING;
    }

    static final class PreloadThreadFactory implements ThreadFactory {

        private final String name;
        /**
         * Numbers thread names from 0 upward; updated only inside the synchronized newThread.
         */
        private int threadNumber;
        final UncaughtHandler handler;

        PreloadThreadFactory(String from, UncaughtHandler handler) {
            this.handler = (UncaughtHandler) ZeusTransformUtils.wrapperContextForParams(handler, UncaughtHandler.class, "com.byted.rewardx");
            this.name = from;
        }

        @Override
        public synchronized Thread newThread(Runnable r) {
            Runnable wrapped = (Runnable) ZeusTransformUtils.wrapperContextForParams(r, Runnable.class, "com.byted.rewardx");
            Thread result = new Thread(wrapped, "preload-" + name + "-thread-" + threadNumber) {
                @Override
                public void run() {
                    // Priority is set inside run so it applies to the new pool thread itself, not
                    // to the thread calling newThread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        // Exceptions thrown by tasks run through FutureTask are stored in the
                        // future, so the handler sees only throwables that escape the worker loop
                        // itself.
                        super.run();
                    } catch (Throwable t) {
                        handler.onError(t);
                    }
                }
            };
            threadNumber++;
            return result;
        }
    }

}
