package com.tt.ug.le.game;

import android.view.View;

import com.tt.ug.reward.game.DPUtils;

/**
 * DPUtils under the short names DPCallback uses: start/stop the pendant, task state, tips.
 */
public final class eyt {
    private eyt() {
    }

    /** DPUtils.startPendant */
    public static void a(String caller) {
        DPUtils.startPendant(caller);
    }

    /** DPUtils.stopPendant */
    public static void b(String caller) {
        DPUtils.stopPendant(caller);
    }

    /** DPUtils.isTaskDone */
    public static boolean b() {
        return DPUtils.isTaskDone();
    }

    /** An ad plays in the focused scene: the pendant resumes, as on DPUtils' play-start event. */
    public static void b(int scene) {
        DPUtils.onAdEvent(DPUtils.PLAY_EVENT_START);
    }

    /** DPUtils.getTip */
    public static String c(int event) {
        return DPUtils.getTip(event);
    }

    /** DPUtils.installPendant: shows tip on the pendant in view. */
    public static void a(String tip, View view) {
        DPUtils.installPendant(tip, view);
    }

    /** DPUtils.releasePendant */
    public static void a(View view) {
        DPUtils.releasePendant(view);
    }
}
