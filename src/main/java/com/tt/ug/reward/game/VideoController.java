/*
 * Abstracts the player behind a video tag: components create and bind views, drive playback per
 * view, seek and release through it.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;

public interface VideoController {
    void bind(View view, VideoData videoData, VideoCallback listener);

    void onDataBound();

    void onRemove();

    View createView(Context context);

    void play(View view);

    void pause(View view);

    void stop(View view);

    boolean isPlaying();

    void recycle(View view);

    void seekTo(double progress, double duration);
}
