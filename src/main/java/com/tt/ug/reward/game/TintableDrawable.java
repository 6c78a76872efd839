package com.tt.ug.reward.game;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.core.graphics.drawable.TintAwareDrawable;

/**
 * Interface for tintable drawables.
 */
public interface TintableDrawable extends TintAwareDrawable {
    /**
     * Sets the tint mode for the drawable.
     *
     * @param tintMode The tint mode to set.
     */
    void setTintMode(PorterDuff.Mode tintMode);

    /**
     * Sets the tint color for the drawable.
     *
     * @param tint The tint color to set.
     */
    void setTint(int tint);

    /**
     * Sets the tint list for the drawable.
     *
     * @param tint The tint list to set.
     */
    void setTintList(ColorStateList tint);
}
