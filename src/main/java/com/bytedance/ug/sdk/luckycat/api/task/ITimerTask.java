package com.bytedance.ug.sdk.luckycat.api.task;

/**
 * 计时任务：counts time towards one task and reports progress and completion to its callback.
 */
public interface ITimerTask {

    /** Starts the ticks, or restarts them when already running. */
    void startTask();

    void stopTask();

    /** Total time of one task, in ms. */
    void updateOnceTaskTime(long onceTime);

    /** Time already counted for the current task, in ms. */
    void updateOnceTaskCurrentTime(long curTime);

    /** Interval between two ticks, in ms. */
    void updateOnceTaskSchedulePeriod(long period);
}
