package com.tt.ug.reward.game;

/**
 * Receives the SDK's log lines (ALog) that EventConfig hands on.
 */
public interface ReportLogger {

    void log(int logLevel, String tag, String msg, Throwable t);
}
