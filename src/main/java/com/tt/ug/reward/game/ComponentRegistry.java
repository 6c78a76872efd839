package com.tt.ug.reward.game;

/**
 * Gives each video component the controller that plays it.
 */
public interface ComponentRegistry {
    VideoController getVideoController();
}
