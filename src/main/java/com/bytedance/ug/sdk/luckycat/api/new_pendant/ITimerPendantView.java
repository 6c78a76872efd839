package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/**
 * 计时挂件：计时达标后回调一次。
 */
public interface ITimerPendantView extends IPendantView {

    /**
     * Starts a new count from zero. Returns false when the timer cannot start (no task data, no
     * tasks left, or already running).
     */
    boolean start();

    /**
     * Stops counting and keeps the time counted so far.
     */
    void pause();

    /**
     * Goes on counting from where {@link #pause()} stopped.
     */
    void resume();

    /**
     * The callback is told each time one count reaches its target.
     */
    void setDoneOnceCallback(IDoneOnceCallback callback);

    /**
     * 单次计时完成回调。
     */
    interface IDoneOnceCallback {
        void doneOnce();
    }
}
