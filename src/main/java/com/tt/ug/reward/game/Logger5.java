/*
 * Static debug-logging gate: log forwards to a LoggerBase, by default an Android Log.d writer,
 * only when the configured level is below Log.DEBUG; null messages are dropped.
 */
package com.tt.ug.reward.game;

import android.util.Log;

public class Logger5 {

    private static int level = Log.INFO;
    private static LoggerBase logger = AndroidLogger.getInstance();

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        Logger5.level = level;
    }

    public static void log(String tag, String str) {
        if (str == null) {
            return;
        }
        if (logger.isLoggable(Log.DEBUG)) {
            logger.log(tag, str);
        }
    }

    public static abstract class LoggerBase {

        public boolean isLoggable(int logLevel) {
            // Strictly less than: with the default INFO (4) against DEBUG (3), 4 < 3 fails and
            // nothing prints, while setLevel(Log.VERBOSE) gives 2 < 3 and messages go through.
            return getLevel() < logLevel;
        }

        public void log(String tag, String str) {

        }

    }

    static class AndroidLogger extends LoggerBase {

        private AndroidLogger() {

        }

        static AndroidLogger getInstance() {
            return LoggerHolder.instance;
        }

        @Override
        public void log(String tag, String str) {
            Log.d(tag, str);
        }

        static class LoggerHolder {
            private static final AndroidLogger instance = new AndroidLogger();
        }

    }


}
