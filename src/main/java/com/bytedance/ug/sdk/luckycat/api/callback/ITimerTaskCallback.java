package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 计时任务回调。
 */
public interface ITimerTaskCallback {

    /**
     * @param progress  进度，0 到 1
     * @param currentMs 已计时毫秒数
     * @param totalMs   任务总时长毫秒数
     */
    void onTaskProgressUpdate(float progress, long currentMs, long totalMs);

    void onTaskDone();
}
