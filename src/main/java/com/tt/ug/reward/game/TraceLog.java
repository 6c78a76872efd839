/*
 * Wraps TraceCompat section markers behind a static flag; while enabled is false, beginTrace and
 * endTrace do nothing.
 */
package com.tt.ug.reward.game;

import androidx.core.os.TraceCompat;

public class TraceLog {

    private static boolean enabled = false;

    // 埋Log方法，必须成对出现。
    public static void endTrace() {
        if (enabled) {
            TraceCompat.endSection();
        }
    }
    public static void beginTrace(String traceName) {
        if (enabled) {
            TraceCompat.beginSection(traceName);
        }
    }

}
