/*
 * Draws an indeterminate loading spinner: a stroked arc whose trim fractions, offset and rotation
 * live in a Ring. The trim path and rotation animators from PathAnimators set these values by
 * property name. Each setter invalidates the drawable, so every animator step redraws through
 * drawWithPaint, which turns the four values into a start angle and a sweep. The intrinsic size is
 * a square.
 */
package com.bytedance.ug.sdk.luckycat.impl.view.loading;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.reward.game.AnimatedLoadingDrawable;
import com.tt.ug.reward.game.PathAnimators;

/**
 * A spinning arc: its ends grow and shrink along the ring (trim path) while the ring turns.
 */
public class IndeterminateCircularProgressDrawable extends AnimatedLoadingDrawable {

    private static final int SIZE_DP = 48;
    private static final float STROKE_DP = 4;

    private final int size;
    private final float strokeWidth;
    private final Ring ring = new Ring();
    private final RectF arcBounds = new RectF();

    public IndeterminateCircularProgressDrawable(Context context) {
        super(context);
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        float density = ZeusTransformUtils.getResources(context, "com.byted.rewardx").getDisplayMetrics().density;
        // Density comes from the plugin's resources. At density 2.75, size is round(48 * 2.75) =
        // 132 px and the stroke is 4 * 2.75 = 11 px.
        size = Math.round(SIZE_DP * density);
        strokeWidth = STROKE_DP * density;
        animators = new Animator[] {
                PathAnimators.createTrimPathAnimator(ring),
                PathAnimators.createRotationAnimator(ring)
        };
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void configurePaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public void drawWithPaint(Canvas canvas, int width, int height, Paint paint) {
        // The bounds are inset by half the stroke so the line stays inside them. A 132 px box with
        // an 11 px stroke gives an oval from 5.5 to 126.5.
        float inset = strokeWidth / 2;
        arcBounds.set(inset, inset, width - inset, height - inset);
        // The trim values are fractions of the ring; the offset and the rotation turn the arc.
        float startAngle = (ring.trimPathStart + ring.trimPathOffset) * 360 + ring.rotation - 90;
        // The -90 puts fraction 0 at the top, because canvas angle 0 is at three o'clock. For
        // example, start 0.1, end 0.35, offset 0.05 and rotation 36 give a start of 0.15 * 360 +
        // 36 - 90 = 0 and a sweep of 90. A zero sweep draws nothing.
        float sweepAngle = (ring.trimPathEnd - ring.trimPathStart) * 360;
        if (sweepAngle == 0) {
            return;
        }
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    /** The animated values; the animators set them by property name. */
    public class Ring {
        float trimPathStart;
        float trimPathEnd;
        float trimPathOffset;
        float rotation;

        public void setTrimPathStart(float value) {
            trimPathStart = value;
            invalidateSelf();
        }

        public void setTrimPathEnd(float value) {
            trimPathEnd = value;
            invalidateSelf();
        }

        public void setTrimPathOffset(float value) {
            trimPathOffset = value;
            invalidateSelf();
        }

        public void setRotation(float value) {
            rotation = value;
            invalidateSelf();
        }
    }
}
