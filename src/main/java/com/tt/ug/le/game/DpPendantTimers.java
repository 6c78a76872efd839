package com.tt.ug.le.game;

/**
 * The DP pendant timers (DPCallback): which scene has focus, the list timer that posts a tip
 * message after some seconds on a list, and the detail timer of a news page.
 */
public interface DpPendantTimers {
    /** Posts msgWhat once seconds have passed. */
    void startListTimer(int seconds, int msgWhat);

    void stopListTimer();

    void setFocusScene(int id);

    int getFocusScene();

    void startDetailTimer();

    void stopDetailTimer(boolean isSendMessage);
}
