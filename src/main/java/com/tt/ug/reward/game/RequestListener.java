/*
 * Base callback for a request task whose methods default to doing nothing, so subclasses override
 * only the events they need. It tracks lastActiveTime, set when the listener is created and reset
 * in onStart, and reports String as the expected response type unless getType is overridden.
 */
package com.tt.ug.reward.game;

import android.os.SystemClock;

public abstract class RequestListener<T> {
    /**
     * Uses elapsedRealtime, a monotonic clock that counts time since boot and is unaffected by
     * wall-clock changes.
     */
    protected long lastActiveTime=SystemClock.elapsedRealtime();
    public void onStart(RequestTask task) {
        lastActiveTime=SystemClock.elapsedRealtime();
    }

    /**
     * 获取本次请求期望返回的 NetResponse2<T> 中 T 的 class
     */
    public Class<?> getType(){
        return String.class;
    }

    // http progress
    public void onProgress(RequestTask task, float progress) {}

    public void onError(RequestTask task, int httpCode, String errorMessage, Throwable error) {}

    public void onResponse(RequestTask task, NetResponse2<T> response) {}

    public void onEnd(RequestTask task) {}
}
