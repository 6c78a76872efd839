package com.tt.ug.reward.game;

/**
 * The video tag's side of the player callbacks (VideoComponent): play, pause (notifyObservers),
 * end, error, seek and full-screen changes. Preparing and buffering are not reported to the page.
 */
public interface VideoStateListener extends VideoCallback {
    void onVideoPlay();

    void notifyObservers();

    void onVideoEnded();

    void onVideoError();

    void onVideoFullScreenChange(boolean fullScreen, int orientation);

    @Override
    default void onPrepared() {
    }

    @Override
    default void onPlay() {
        onVideoPlay();
    }

    @Override
    default void onPause() {
        notifyObservers();
    }

    @Override
    default void onEnded() {
        onVideoEnded();
    }

    @Override
    default void onError() {
        onVideoError();
    }

    @Override
    default void onBufferingStart() {
    }

    @Override
    default void onBufferingEnd() {
    }

    @Override
    default void onFullScreenChange(boolean fullScreen, int orientation) {
        onVideoFullScreenChange(fullScreen, orientation);
    }
}
