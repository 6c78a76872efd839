/*
 * Drives progress with a java.util.Timer that ticks every period ms. Each tick adds one to a
 * counter and reports progress as tickCount*period/duration to the callback. When progress reaches
 * 1, the timer stops and onTaskDone fires. Duration and period come from ConfigManager at
 * construction and can be changed through the update methods. Start and stop lock on the class, so
 * all instances share one lock.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.ITimerTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.task.ITimerTask;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTimerTask implements ITimerTask {
    private volatile Timer timer;
    private volatile TimerTask timerTask;
    /**
     * Lets a tick that was already dispatched return without acting once stopTask has run.
     */
    private volatile boolean stopped;
    private ITimerTaskCallback callback;

    private int tickCount = 0;
    private volatile long taskDuration; // 任务总时长
    private long period; // 间隔周期

    public PeriodicTimerTask(ITimerTaskCallback __callback) {
        ITimerTaskCallback callback = (ITimerTaskCallback) ZeusTransformUtils.wrapperContextForParams(__callback, ITimerTaskCallback.class, "com.byted.rewardx");
        stopped = false;
        tickCount = 0;
        taskDuration = ConfigManager.getInstance().getTimerTaskDuration();
        period = ConfigManager.getInstance().getTimerTaskPeriod();
        this.callback = callback;
    }

    /**
     * With a period of 1000 and a duration of 5000, the first tick comes at once and gives 0.2.
     * The fifth tick, 4 s after start, gives 1.0, which resets the count and completes the task.
     */
    private void onTick() {
        tickCount++;
        float progress = getProgress();
        if (progress >= 1.0f) {
            tickCount = 0;
            stopTask();
            if (callback != null) {
                callback.onTaskDone();
            }
        }
    }

    /**
     * Without a callback this returns 0, so the task never completes. A duration of 0 makes
     * progress infinite, which completes the task on the first tick.
     */
    private float getProgress() {
        if (callback != null) {
            long taskMillMs = (long)(tickCount * period);
            float curTime = (float)(taskMillMs * 1.0 / getDuration());
            callback.onTaskProgressUpdate(curTime, taskMillMs, getDuration());
            return curTime;
        }
        return 0.0f;
    }

    private long getDuration() {
        return taskDuration;
    }

    /**
     * Any running timer is replaced first. tickCount is not cleared, so a restart continues from
     * the previous count.
     */
    @Override
    public void startTask() {
        synchronized (PeriodicTimerTask.class) {
            resetTimer();
            timer.schedule(timerTask, 0, period);
        }
    }

    private void resetTimer() {
        stopTask();
        stopped = false;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                onTick();
            }
        };
    }

    @Override
    public void stopTask() {
        synchronized (PeriodicTimerTask.class) {
            stopped = true;
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
            if(timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    @Override
    public void updateOnceTaskTime(long onceTime) {
        this.taskDuration = onceTime;
    }

    /**
     * Converts elapsed ms into whole ticks, truncating: 2500 ms at a period of 1000 gives 2. A
     * period of 0 throws ArithmeticException.
     */
    @Override
    public void updateOnceTaskCurrentTime(long curTime) {
        this.tickCount = (int)(curTime / period);
    }

    /**
     * The new period affects the progress maths at once, but the running timer keeps its old rate
     * until startTask.
     */
    @Override
    public void updateOnceTaskSchedulePeriod(long period) {
        this.period = period;
    }
}
