/*
 * Keeps a checked flag, true by default, behind Activatable, and redraws only when setActive
 * really changes the flag.
 */
package com.tt.ug.reward.game;

public abstract class CheckableDrawable extends PaintedDrawable implements Activatable {
    protected boolean checked = true;

    CheckableDrawable() {
    }

    @Override
    public boolean isActive() {
        return checked;
    }

    @Override
    public void setActive(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidateSelf();
        }
    }
}
