package com.tt.ug.reward.game;

/**
 * Interface for objects that have an active state.
 */
public interface Activatable {
    /**
     * Sets the active state.
     *
     * @param active Whether to activate.
     */
    void setActive(boolean active);

    /**
     * Checks if it is active.
     *
     * @return Whether it is active.
     */
    boolean isActive();
}
