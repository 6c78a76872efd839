/*
 * Forwards download outcomes to the listener registered on PreloadManager, adding the elapsed
 * time; the negative constants are passed as the response code when no HTTP response exists.
 */
package com.tt.ug.reward.game;

/**
 * 下载监控与耗时监控
 */
public class FetchMonitor {

    static int CODE_NULL_REQUEST = -1000;
    static int CODE_NULL_RESPONSE = -1001;
    static int CODE_TIMEOUT = -1002;
    static int CODE_NULL_URL = -1003;
    static int CODE_CANCELLED = -1004;
    static int CODE_IO_ERROR = -10000;

    static void report(int code, String caller, boolean success, int rescode, long start) {
        reportWithError(code, caller, success, rescode, start, null);
    }

    static void reportWithError(int code, String caller, boolean success, int rescode, long start, Throwable t) {
        // Example: start 1000 and now 1250 give a duration of 250 ms; nothing is reported when no
        // listener is set.
        long duration = System.currentTimeMillis() - start;
        FetchMonitorListener statsListener = PreloadManager.getInstance().getStatsListener();
        if (statsListener != null) {
            statsListener.onFetchReported(code, caller, success, rescode, duration, t);
        }
    }

}
