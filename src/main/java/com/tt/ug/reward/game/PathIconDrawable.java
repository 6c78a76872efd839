package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * PathIconDrawable implements a drawable that draws a fixed icon path, scaled
 * to different bounds based on the checked state.
 */
public class PathIconDrawable extends CheckableDrawable {
    private static final Path iconPath = new Path();
    private static final int SMALL_SIZE_DP = 42;
    private static final int LARGE_SIZE_DP = 48;
    /**
     * In the unchecked state only the 18-unit square from 3 to 21 is mapped to the bounds, so the
     * icon is drawn enlarged and its edges may extend past the bounds.
     */
    private static final RectF innerBounds = new RectF(3, 3, 21, 21);
    private static final RectF outerBounds = new RectF(0, 0, 24, 24);

    static {
        // Icon coordinates use a 24x24 viewport. The two RectF constants select which part of that
        // viewport fills the drawable.
        iconPath.moveTo(17.65f, 6.35f);
        iconPath.cubicTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f);
        iconPath.cubicTo(7.58f, 4.0f, 4.01f, 7.58f, 4.01f, 12.0f);
        iconPath.rCubicTo(0.0f, 4.42f, 3.57f, 8.0f, 7.99f, 8.0f);
        iconPath.rCubicTo(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f);
        iconPath.rLineTo(-2.08f, 0.0f);
        iconPath.cubicTo(16.83f, 16.33f, 14.61f, 18.0f, 12.0f, 18.0f);
        iconPath.cubicTo(8.69f, 18.0f, 6.0f, 15.31f, 6.0f, 12.0f);
        iconPath.cubicTo(6.0f, 8.69f, 8.69f, 6.0f, 12.0f, 6.0f);
        iconPath.rCubicTo(1.66f, 0.0f, 3.1f, 0.69f, 4.22f, 1.78f);
        iconPath.lineTo(13.0f, 11.0f);
        iconPath.rLineTo(7.0f, 0.0f);
        iconPath.lineTo(20.0f, 4.0f);
        iconPath.close();
    }

    private final Path scaledPath = new Path();
    private final Matrix matrix = new Matrix();
    private final int smallSize;
    private final int largeSize;

    /**
     * Constructor for PathIconDrawable.
     *
     * @param context The context used to access the resources.
     */
    public PathIconDrawable(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");

        // Scale the size according to the density
        final float density = ZeusTransformUtils.getResources(context, "com.byted.rewardx").getDisplayMetrics().density;
        // At density 2.75, 42dp gives 115.5, which rounds to 116px, and 48dp gives exactly 132px.
        smallSize = Math.round(SMALL_SIZE_DP * density);
        largeSize = Math.round(LARGE_SIZE_DP * density);

        // Falls back to black when the theme does not resolve the attribute.
        setTint(ThemeAttributes.getColorAttr(ZeusTransformUtils.mapRes(R.attr.colorControlActivated, "attr", "colorControlActivated"), Color.BLACK, context));
    }

    /**
     * Returns the size of the drawable.
     *
     * @return The size of the drawable.
     */
    private int resolveSize() {
        // Width and height both use this value, so the drawable is always square and its size
        // follows the checked state.
        return checked ? largeSize : smallSize;
    }

    /**
     * Returns the intrinsic width of the drawable.
     *
     * @return The intrinsic width of the drawable.
     */
    @Override
    public int getIntrinsicWidth() {
        return resolveSize();
    }

    @Override
    public int getIntrinsicHeight() {
        return resolveSize();
    }

    @Override
    public void configurePaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawWithPaint(Canvas canvas, int width, int height, Paint paint) {
        final RectF bounds = checked ? outerBounds : innerBounds;

        // For an 84px unchecked drawable the scale is 84 / 18 ≈ 4.67. For a 96px checked drawable
        // it is 96 / 24 = 4.
        matrix.setScale(width / bounds.width(), height / bounds.height());
        // preTranslate runs before the scale, so the bounds origin is first moved to 0,0. Viewport
        // point (3,3) then lands at pixel (0,0).
        matrix.preTranslate(-bounds.left, -bounds.top);
        // The same Path and Matrix are reused on every draw, so no allocation happens in drawing.
        iconPath.transform(matrix, scaledPath);
        canvas.drawPath(scaledPath, paint);
    }
}
