package com.bytedance.ug.sdk.luckycat.api.utils;

import android.content.Context;

/**
 * Holds the application context of the SDK, set once at init.
 */
public class InnerManager {

    private static volatile Context context;

    private InnerManager() {
    }

    /**
     * Keeps the application context of the given context (the context itself when it has none).
     */
    public static void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The application context, or null before {@link #setContext(Context)}. */
    public static Context getContext() {
        return context;
    }
}
