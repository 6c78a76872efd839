package com.tt.ug.reward.game;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * The type Logger.
 */
public class Logger2 {
    /**
     * The constant LEVEL_VERBOSE.
     */
    public static final int LEVEL_VERBOSE = 0;
    /**
     * The constant LEVEL_INFO.
     */
    public static final int LEVEL_INFO = 1;
    /**
     * The constant LEVEL_WARN.
     */
    public static final int LEVEL_WARN = 2;
    /**
     * The constant LEVEL_ERROR.
     */
    public static final int LEVEL_ERROR = 3;
    /**
     * The constant LEVEL_NONE.
     */
    public static final int LEVEL_NONE = 4;
    /**
     * The Sink.
     */
    public static LogSink sink;
    /**
     * The Level.
     */
    public static int level;

    /**
     * Sets level.
     *
     * @param level the level
     */
    public static void setLevel(int level) {
        // Not range-checked. Before any call the field is 0 (LEVEL_VERBOSE), so everything passes
        // the level check.
        Logger2.level = level;
    }

    /**
     * Sets sink.
     *
     * @param sink the sink
     */
    public static void setSink(LogSink sink) {
        sink = (LogSink) ZeusTransformUtils.wrapperContextForParams(sink, LogSink.class, "com.byted.rewardx");
        Logger2.sink = sink;
    }


    /**
     * Info.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void info(String tag, Object... msg) {
        // Tag and message are built only after the level check.
        if (isLoggable(LEVEL_INFO)) {
            tag = formatTag(tag);
            String msgStr = joinArgs(msg);
            if (sink != null) {
                sink.info(tag, msgStr);
            }
        }
    }

    /**
     * Warn.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void warn(String tag, Object... msg) {
        if (isLoggable(LEVEL_WARN)) {
            tag = formatTag(tag);
            String msgStr = joinArgs(msg);
            if (sink != null) {
                sink.warn(tag, msgStr);
            }
        }
    }


    public static int getLevel() {
        return level;
    }

    /**
     * Error.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void error(String tag, Object... msg) {
        if (isLoggable(LEVEL_ERROR)) {
            tag = formatTag(tag);
            String msgStr = joinArgs(msg);
            // A trailing Throwable goes to errorWithThrowable. Its text also appears in the joined
            // message.
            if (msg.length > 0 && ZeusTransformUtils.instanceOf(msg[msg.length - 1], Throwable.class)) {
                errorWithThrowable(tag, msgStr, (Throwable) ZeusTransformUtils.preCheckCast(msg[msg.length - 1], Throwable.class, "com.byted.rewardx"));
                return;
            }
            if (sink != null) {
                sink.error(tag, msgStr);
            }
        }
    }

    /**
     * Is loggable boolean.
     *
     * @param level the level
     * @return the boolean
     */
    public static boolean isLoggable(int level) {
        // Emits when the call level is at or above the threshold. With the threshold at LEVEL_WARN
        // (2), info (1) is dropped and error (3) is emitted.
        return level >= Logger2.level;
    }

    public static String formatTag(String tag) {
        // "Foo" becomes "WebX_Foo", "WebX_Foo" stays as is, and null or "" becomes "WebX".
        return TextUtils.isEmpty(tag) ? "WebX" : tag.startsWith("WebX_") ? tag : "WebX_" + tag;
    }

    public static String joinArgs(Object[] args) {
        // Each argument gets a leading space: ("a", null, 3) gives " a null 3". An empty array
        // gives "".
        if (args == null) {
            return "emptyLog";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : args) {
            sb.append(" ");
            if (o != null) {
                sb.append(o);
            } else {
                sb.append("null");
            }
        }
        return sb.toString();
    }

    public interface LogSink {


        /**
         * Verbose.
         *
         * @param tag the tag
         * @param msg the msg
         */
        void verbose(String tag, String msg);

        /**
         * Info.
         *
         * @param tag the tag
         * @param msg the msg
         */
        void info(String tag, String msg);

        /**
         * Warn.
         *
         * @param tag the tag
         * @param msg the msg
         */
        void warn(String tag, String msg);

        /**
         * Error.
         *
         * @param tag the tag
         * @param msg the msg
         */
        void error(String tag, String msg);

        /**
         * Error with throwable.
         *
         * @param tag       the tag
         * @param msg       the msg
         * @param throwable the throwable
         */
        void errorWithThrowable(String tag, String msg, Throwable throwable);

    }

    /**
     * Verbose.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void verbose(String tag, Object... msg) {
        if (isLoggable(LEVEL_VERBOSE)) {
            // Returns before formatting when there is no sink, unlike the other levels.
            if (sink == null) return;
            tag = formatTag(tag);
            sink.verbose(tag, joinArgs(msg));
        }
    }

    /**
     * Error with throwable.
     *
     * @param tag       the tag
     * @param msg       the msg
     * @param throwable the throwable
     */
    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (isLoggable(LEVEL_ERROR)) {
            tag = formatTag(tag);
            if (sink != null) {
                sink.errorWithThrowable(tag, msg, throwable);
            }
        }
    }

}
