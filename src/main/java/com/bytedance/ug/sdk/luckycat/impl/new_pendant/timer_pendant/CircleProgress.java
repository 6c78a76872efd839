/*
 * Draws a circular progress indicator: a filled track circle, then an arc starting at the top
 * whose sweep is progress / maxProgress × 360 degrees. onMeasure forces a square size,
 * onSizeChanged derives radius from it, and onDraw reads radius, progress and maxProgress on every
 * frame. So setProgress only stores the value and calls invalidate to schedule a redraw.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class CircleProgress extends View {

    private Paint progressPaint;
    private Paint trackPaint;
    private final RectF bounds; // Oval bounds for the drawn arcs
    // Current progress, drawn relative to maxProgress
    float progress = 0f;
    /**
     * Half the smaller side, set in onSizeChanged; it stays 0 until the first layout.
     */
    private float radius;
    private float maxProgress;

    public CircleProgress(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewardx"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, android.util.AttributeSet.class, "com.byted.rewardx"), defStyleAttr);

        bounds = new RectF();
        // The default of 1 makes progress a fraction. A zero max is accepted, and the float
        // division in onDraw then gives infinity or NaN rather than an exception.
        maxProgress = 1f;

        initPaints();
    }

    public CircleProgress(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewardx"), null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewardx"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, android.util.AttributeSet.class, "com.byted.rewardx"), 0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        radius = Math.min(w, h) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode, e.g. a 200 by 150 spec gives a 150 by 150
        // view.
        final int minSize = Math
            .min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Keep the view square.
        setMeasuredDimension(minSize, minSize);
    }

    public void setMaxProgress(float progress) {
        maxProgress = progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, radius * 2, radius * 2);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Inset 8 px per side so the stroked arc sits within the track. E.g. with progress 0.25
        // and max 1, the sweep is 90 degrees clockwise from 270 (the top) to the right side.
        bounds.set(8, 8, radius * 2 - 8, radius * 2 - 8);
        canvas.drawArc(bounds, 270, (progress / maxProgress) * 360, false, progressPaint);

    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#FFDD76"));
        progressPaint.setStyle(Paint.Style.STROKE);
        // 5 dp converted to pixels, e.g. 10 px at density 2.
        progressPaint.setStrokeWidth(5 * ZeusTransformUtils.getResources(this, "com.byted.rewardx").getDisplayMetrics().density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Fill style makes the 360-degree track arc a solid disc rather than a ring.
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(Color.parseColor("#4D000000"));
        trackPaint.setStrokeCap(Paint.Cap.SQUARE);
    }
}
