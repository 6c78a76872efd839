package com.tt.ug.reward.game;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Base Drawable holding the alpha, an explicit color filter and a tint made of a ColorStateList
 * and a PorterDuff mode (SRC_IN by default). draw translates the canvas to the top-left of the
 * bounds and calls drawShape with the width and height. Tint and state changes rebuild
 * tintColorFilter from the color for the current state, and currentColorFilter prefers the
 * explicit filter over it. draw itself applies neither filter; reading currentColorFilter is left
 * to drawShape implementations.
 */
public abstract class TintedDrawable extends Drawable implements TintableDrawable {
    /**
     * Range 0 to 255, opaque by default; PaintedDrawable copies it onto its paint on each draw.
     */
    protected int alpha = 0xff;

    protected ColorFilter colorFilter;
    protected ColorStateList tintList;
    protected PorterDuffColorFilter tintColorFilter;

    protected PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    private final ConstantState constantState = new ConstantState();

    TintedDrawable() {
    }

    /**
     * Draws the shape.
     *
     * Called by {@link #draw(Canvas)} after translate to the top-left of the bounds.
     *
     * The {@code width} and {@code height} are non-zero.
     *
     * @param canvas the canvas to draw the shape
     * @param width width of the shape
     * @param height height of the shape
     */
    public abstract void drawShape(Canvas canvas, int width, int height);

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int i) {
        // Redraws only on a real change, so setting the same alpha twice costs nothing.
        if (alpha != i) {
            alpha = i;
            invalidateSelf();
        }
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, whatever the alpha or the shape drawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setTint(int color) {
        setTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public boolean isStateful() {
        // Only a tint list with state-dependent colors makes this drawable stateful, and only then
        // does the framework route state changes to onStateChange.
        return tintList != null && tintList.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        return updateTintFilter();
    }

    private boolean updateTintFilter() {
        // With no tint list or no mode the filter is cleared, and the method reports a change only
        // if a filter existed before.
        if (tintList == null || tintMode == null) {
            boolean changed = tintColorFilter != null;
            tintColorFilter = null;
            return changed;
        }
        // Colors come from the current state, with transparent as the fallback. For example, a
        // list with pressed red and default blue gives a red filter while pressed and a blue one
        // otherwise. A new filter is built and true returned even when the color has not changed.
        int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
        tintColorFilter = new PorterDuffColorFilter(color, tintMode);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // This early return is what keeps width and height non-zero for drawShape.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        int count = canvas.save();

        canvas.translate(bounds.left, bounds.top);

        drawShape(canvas, bounds.width(), bounds.height());

        // restoreToCount also undoes any extra saves drawShape left open, not only the translate.
        canvas.restoreToCount(count);
    }

    public ColorFilter currentColorFilter() {
        // A set explicit filter wins; the tint filter is used only when none is set.
        return colorFilter == null ? tintColorFilter : colorFilter;
    }

    @Override
    public ConstantState getConstantState() {
        return constantState;
    }

    class ConstantState extends Drawable.ConstantState {
        private ConstantState() {
        }

        @Override
        public Drawable newDrawable() {
            // No copy is made: every newDrawable call returns this same instance, so all users
            // share its bounds, alpha and tint.
            return TintedDrawable.this;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
