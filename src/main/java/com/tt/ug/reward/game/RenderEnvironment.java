package com.tt.ug.reward.game;

/**
 * Host environment handed to native render through RenderConfig.
 */
public interface RenderEnvironment {
}
