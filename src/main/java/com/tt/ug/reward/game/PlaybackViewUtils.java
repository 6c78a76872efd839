package com.tt.ug.reward.game;

import android.view.View;

public class PlaybackViewUtils {
    /**
     * A playing video keeps the screen on; a paused one lets it go off.
     */
    public static void setPaused(View view, boolean paused) {
        if (view != null) {
            view.setKeepScreenOn(!paused);
        }
    }
}
