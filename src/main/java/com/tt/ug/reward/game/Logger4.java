/*
 * Level-filtered static logger: debug, info, warn and error each check isLoggable first, then
 * buildMessage joins the varargs into a pooled LogMessage. The text is written with the matching
 * android.util.Log call under the caller's tag, and the message is recycled back to the pool. The
 * threshold lives in the static level field, shared by all callers and set with setLevel.
 * isLoggerAvailable looks up a Log service through ServiceManager on first need and caches it.
 */
package com.tt.ug.reward.game;

import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Logger4 {
    /**
     * Source-only marker for ints that hold one of the LEVEL_ constants; it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface LogLevel {}
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_NONE = 4;
    /**
     * Minimum level that is written; as a static int it starts at 0, LEVEL_DEBUG, so everything is
     * logged until setLevel is called.
     */
    private static int level;
    private static Log logger;

    private static boolean isLoggerAvailable() {
        // The lookup runs only while the cache is still null, so a failed lookup is retried on the
        // next call and a found service is kept from then on.
        if (null == logger) {
            if (ServiceManager.getInstance() != null) {
                logger = (Log) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(Log.class), Log.class, "com.byted.rewardx");
            }
        }
        return null != logger;
    }

    public static void debug(String tag, Object... msg) {
        if (!isLoggable(LEVEL_DEBUG)) {
            return;
        }
        LogMessage message = buildMessage(msg);
        String tag2 = message.message.toString();
        if (isLoggerAvailable()) {
            Log.d(tag, tag2);
        } else {
            Log.d(tag, tag2);
        }
        message.recycle();
    }

    public static void info(String tag, Object... msg) {
        if (!isLoggable(LEVEL_INFO)) {
            return;
        }
        LogMessage message = buildMessage(msg);
        String tag2 = message.message.toString();
        if (isLoggerAvailable()) {
            Log.i(tag, tag2);
        } else {
            Log.i(tag, tag2);
        }
        message.recycle();
    }

    public static void warn(String tag, Object... msg) {
        if (!isLoggable(LEVEL_WARN)) {
            return;
        }
        LogMessage message = buildMessage(msg);
        String tag2 = message.message.toString();
        if (isLoggerAvailable()) {
            Log.w(tag, tag2);
        } else {
            Log.w(tag, tag2);
        }
        message.recycle();
    }

    public static void error(String tag, Object... msg) {
        if (!isLoggable(LEVEL_ERROR)) {
            return;
        }
        LogMessage message = buildMessage(msg);
        String tag2 = message.message.toString();
        if (isLoggerAvailable()) {
            Log.e(tag, tag2);
        } else {
            Log.e(tag, tag2);
        }
        message.recycle();
    }

    private static LogMessage buildMessage(Object... msg) {
        LogMessage message = LogMessage.obtain();
        int length = msg.length;
        // A trailing Throwable is treated as the error rather than as text: ("load", 3, ex) gives
        // "load 3 " then a newline and ex's stack trace, while ("load", 3) gives just "load 3 ".
        Object last = msg[length - 1];
        if (ZeusTransformUtils.instanceOf(last, Throwable.class)) {
            message.throwable = (Throwable) ZeusTransformUtils.preCheckCast(last, Throwable.class, "com.byted.rewardx");
            for (int i = 0; i < length - 1; i++) {
                // Each part is followed by a space, so the text always ends with one.
                message.message.append(msg[i]).append(" ");
            }
            message.message.append("\n").append(Log.getStackTraceString(message.throwable));
        } else {
            for (int i = 0; i < length; i++) {
                message.message.append(msg[i]).append(" ");
            }
        }
        return message;
    }

    public static void setLevel(@LogLevel int l) {
        level = l;
    }

    /**
     * The parameter shadows the field, hence Logger4.level. After setLevel(LEVEL_WARN), i.e. 2,
     * debug (0) and info (1) return early while warn and error log; LEVEL_NONE (4) is above every
     * call level and silences all four.
     */
    static boolean isLoggable(@LogLevel int level) {
        return level >= Logger4.level;
    }

    /**
     * Reusable message holder kept in a singly linked stack headed by sPool and guarded by
     * POOL_LOCK; obtain and recycle move messages in and out of it.
     */
    static class LogMessage {
        private static final Object POOL_LOCK = new Object();
        private static int MAX_POOL_SIZE = 16;
        static LogMessage sPool;
        final StringBuilder message = new StringBuilder(32);
        int poolSize = 0;
        Throwable throwable;
        LogMessage next;

        private LogMessage() {
        }

        /**
         * Pops the head under the lock and clears its next link so the taken message is detached
         * from the stack; a new message is allocated outside the lock when the pool is empty.
         */
        static LogMessage obtain() {
            LogMessage m = null;
            synchronized (POOL_LOCK) {
                if (sPool != null) {
                    m = sPool;
                    sPool = m.next;
                    m.next = null;
                }
            }
            if (m == null) {
                m = new LogMessage();
            }
            return m;
        }

        void recycle() {
            // Cleared before being pushed so the next obtain starts with an empty builder and no
            // throwable.
            message.delete(0, message.length());
            throwable = null;
            synchronized (POOL_LOCK) {
                // The count checked is this instance's own poolSize, which rises each time it is
                // pushed.
                if (poolSize < MAX_POOL_SIZE) {
                    next = sPool;
                    sPool = this;
                    poolSize++;
                }
            }
        }
    }
}
