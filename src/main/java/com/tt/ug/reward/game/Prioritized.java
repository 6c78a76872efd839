/*
 * Preload marker subtype that reports an integer priority.
 */
package com.tt.ug.reward.game;

public interface Prioritized extends PreloadMarker {
    int getPriority();

}
