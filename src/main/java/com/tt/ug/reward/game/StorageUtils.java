package com.tt.ug.reward.game;

import android.content.Context;

import java.io.File;

/** Where the preload cache lives and how big it may grow. */
class StorageUtils {
    private static final long DEFAULT_MAX_BYTES = 50L * 1024 * 1024;

    static File getRootDir(Context context) {
        return context == null ? null : new File(context.getCacheDir(), "tt_preload");
    }

    /** The default size limit of the cache in bytes. */
    static long getDefaultOptions() {
        return DEFAULT_MAX_BYTES;
    }
}
