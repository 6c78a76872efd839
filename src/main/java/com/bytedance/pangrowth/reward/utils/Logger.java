package com.bytedance.pangrowth.reward.utils;

import android.util.Log;

/**
 * Log calls of the SDK's entry classes.
 */
public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
