package com.tt.ug.reward.game;

/**
 * A listener registered with the render manager while it is in use, asked first on back press.
 */
public interface RenderListener {
    /**
     * Returns true when the back press was consumed.
     */
    boolean onBackPressed();

    /**
     * A registered listener takes part until it is removed.
     */
    default boolean isEnabled() {
        return true;
    }
}
