/*
 * Player events for one bound video, from preparing and buffering through play, pause, seeking,
 * full screen and the end or an error.
 */
package com.tt.ug.reward.game;

/**
 * Player callbacks of one bound video.
 */
public interface VideoCallback {
    void onPrepared();

    void onPlay();

    void onPause();

    void onEnded();

    void onError();

    void onBufferingStart();

    void onBufferingEnd();

    void onFullScreenChange(boolean fullScreen, int orientation);

    void onStartSeek();

    void onSeekComplete();
}
