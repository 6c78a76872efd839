/*
 * Clips its children to a rounded rectangle that is rebuilt at each draw from the view's current
 * size, so a resize needs no extra call. The clip is set in dispatchDraw, so it covers the
 * children but not the view's own background.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Container that clips its content to rounded corners (top-left, top-right, bottom-right,
 * bottom-left radii).
 */
public class RoundedCardView extends FrameLayout {
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    public boolean preventCornerOverlap = true;

    public RoundedCardView(Context context) {
        super(context);
    }

    /**
     * Each of the four values sets both radii of one corner; a null or short array leaves the
     * remaining corners square, so {8, 8} rounds only the top two.
     */
    public void setRadius(float[] corners) {
        for (int i = 0; i < 4; i++) {
            float r = corners != null && i < corners.length ? corners[i] : 0;
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
        }
        invalidate();
    }

    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        this.preventCornerOverlap = preventCornerOverlap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
