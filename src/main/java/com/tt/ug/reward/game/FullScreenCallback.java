/*
 * Callback reporting a full-screen state change together with an orientation value.
 */
package com.tt.ug.reward.game;

public interface FullScreenCallback {
    void onFullScreenChange(boolean isFullScreen, int orientation);
}
