/*
 * Listener interface that receives one Event per onEvent call.
 */
package com.tt.ug.reward.game;

public interface EventListener {
    public void onEvent(final Event event);
}
