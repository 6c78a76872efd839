/*
 * Callbacks for a surface's creation, texture availability with its width and height, and
 * destruction.
 */
package com.tt.ug.reward.game;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface SurfaceListener {
    void onSurfaceCreated(Surface surface);

    void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

    void onSurfaceDestroyed(Surface surface);
}
