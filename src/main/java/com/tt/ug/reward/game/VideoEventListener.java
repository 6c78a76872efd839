package com.tt.ug.reward.game;

/**
 * The host's listener of a video controller; ids are the videos' tag ids.
 */
public interface VideoEventListener {
    void onStateChanged(String videoId, int state);

    void onEvent(String videoId, VideoEvent event);

    void onPlay(String videoId);
}
