package com.bytedance.ug.sdk.luckycat.utils;

import android.os.Process;
import android.util.Log;

/**
 * SDK 日志。Lines at or above the log level go to android.util.Log; every line, whatever its
 * level, is also handed to the logger callback when one is set. Levels are android.util.Log's
 * (VERBOSE 2 … ERROR 6).
 */
public class Logger {

    private static final String DEFAULT_TAG = "LuckyCat";

    private static volatile int logLevel = Log.INFO;
    private static volatile ILoggerCallback loggerCallback;

    private Logger() {
    }

    /**
     * Receives every log line.
     */
    public interface ILoggerCallback {
        /**
         * @param priority the android.util.Log level of the line
         * @param tid      id of the thread that logged it
         * @param message  the line, "tag: message"
         */
        void onLog(int priority, int tid, String message);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLoggerCallback(ILoggerCallback callback) {
        loggerCallback = callback;
    }

    /** Whether debug lines reach android.util.Log. */
    public static boolean debug() {
        return logLevel <= Log.DEBUG;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        if (priority >= logLevel) {
            Log.println(priority, tag, text);
        }
        ILoggerCallback callback = loggerCallback;
        if (callback != null) {
            callback.onLog(priority, Process.myTid(), tag + ": " + text);
        }
    }
}
