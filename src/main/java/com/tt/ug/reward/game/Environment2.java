package com.tt.ug.reward.game;

/**
 * What a component host reads from its render manager: the video controllers and the component
 * factory.
 */
public interface Environment2 {
    ComponentRegistry getVideoController();

    ComponentFactory buildDataProvider();
}
