/*
 * Contract for the floating pendant controller: building the pendant view for a page, timers
 * started, paused and stopped by task id, page enter and exit hooks, state and progress queries,
 * and release. FloatPendantProvider supplies a DefaultPendantController as the single instance.
 * FloatPendantFacade reaches it through startTimer, startTimerWithDuration, stopTimer, release,
 * getTaskCount, getViewingDuration, setClickListener and isPendantVisible, and through the
 * provider's createFloatView.
 */
package com.tt.ug.le.game;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

public interface FloatPendantController {
    IFloatPendantView createFloatView(Context context, PageProvider provider);

    void initWithPage(Context context, String page);

    void setClickListener(FloatViewClickListener listener);

    void startTimer(String taskId);

    void startTimerWithDuration(String taskId, long duration);

    void startTimerWithDurationAndCount(String taskId, long duration, int count);

    void setEnabled(boolean enabled);

    boolean isFloatEnabled();

    void stopTimer(String taskId);

    boolean isRedPacketReady();

    float getProgress();

    void pauseTimer(String taskId);

    String getCurrentPage();

    void onPageEnter(String page);

    void onPageExit(String page);

    boolean isTaskEnabled();

    void resume();

    void resumeForPage(String page);

    void hide();

    void onTaskFinished(String taskId);

    void showForPage(String page);

    boolean isDebugMode();

    int getResidualCount();

    boolean hasTask(String taskId);

    boolean isRunning();

    boolean isShowing();

    void release();

    int getTaskCount();

    int getViewingDuration();

    boolean isPendantVisible();
}
