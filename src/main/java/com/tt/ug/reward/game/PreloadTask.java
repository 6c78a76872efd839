/*
 * Base for runnable preload jobs: it holds the request, the dispatcher passed in, an optional
 * priority and the Future used by cancel.
 */
package com.tt.ug.reward.game;

import java.util.concurrent.Future;

/**
 * 预加载任务基类
 */
abstract class PreloadTask implements Runnable {

    protected PreloadRequest request;
    Future<?> future;
    Priority priority;
    protected PreloadDispatcher loader;

    PreloadTask(PreloadRequest request, PreloadDispatcher loader) {
        this.request = request;
        this.loader = loader;
    }

    /**
     * 设置优先级
     */
    void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * 取消任务
     */
    boolean cancel() {
        Future<?> future = this.future;
        // Without a Future the task reports not cancelled; passing false leaves a task that is
        // already running uninterrupted.
        return future != null && future.cancel(false);
    }

    /**
     * 获取排序
     */
    int getOrder() {
        if (priority == null) {
            priority = Priority.NORMAL;
        }
        // Sums two ordinals, e.g. strategy ordinal 1 plus priority ordinal 0 gives 1; a missing
        // priority is first stored as NORMAL.
        return request.getStrategy().ordinal() + priority.ordinal();
    }

}
