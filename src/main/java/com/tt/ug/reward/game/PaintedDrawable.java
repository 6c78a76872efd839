package com.tt.ug.reward.game;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Adds a lazily built Paint on top of TintedDrawable.
 */
abstract class PaintedDrawable extends TintedDrawable {
    private Paint paint;

    @Override
    public final void drawShape(Canvas canvas, int width, int height) {
        // The paint is created and configurePaint is called only once, on the first draw.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xff000000);

            configurePaint(paint);
        }

        // Alpha is re-applied on every draw, after setColor in configurePaint, so the drawable's
        // alpha always wins.
        paint.setAlpha(alpha);

        drawWithPaint(canvas, width, height, paint);
    }

    /**
     * Configure the paint before drawing.
     *
     * Usually to configure the style of the paint, including color & stroke.
     *
     * Has no need to configure the alpha value.
     *
     * @param paint the configurable paint
     */
    public abstract void configurePaint(Paint paint);

    /**
     * Draws the shape with the specified paint.
     *
     * @param canvas the canvas to draw the shape
     * @param width width of the shape
     * @param height height of the shape
     * @param paint the paint to draw the shape
     */
    public abstract void drawWithPaint(Canvas canvas, int width, int height, Paint paint);
}
