package com.bytedance.bytewebview.nativerender.component.video;

import com.tt.ug.reward.game.VideoEvent;

/**
 * The controller side of a bound video view: the view reports its state changes, its player
 * events and each start of playback.
 */
public interface VideoComponent {
    void onVideoState(int state);

    void onVideoEvent(VideoEvent event);

    void onPlay();
}
