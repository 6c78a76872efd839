/*
 * Lets callers register and unregister RenderListener callbacks.
 */
package com.tt.ug.reward.game;

public interface ListenerRegistry {




    void addListener(RenderListener renderListener);

    void removeListener(RenderListener renderListener);

}
