/*
 * Maps animation progress through a cubic Bezier curve from (0,0) to (1,1) by sampling its
 * parameter in 4096 steps. getInterpolation looks for the first sample whose x reaches the input
 * and returns that sample's y. The search resumes from the previous hit, so within one run it
 * assumes that inputs only rise.
 */
package com.tt.ug.reward.game;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
    private static final int SAMPLE_COUNT = 4096;
    /**
     * Starting point of the next search; it goes back to 0 only once y passes 0.999.
     */
    private int sampleIndex = 0;

    protected final PointF controlPoint1;
    protected final PointF controlPoint2;

    /**
     * If no sample reaches v, t stays at the last sample tried (4095/4096), and its y is returned.
     */
    @Override
    public float getInterpolation(float v) {
        float t = v;
        for (int i = sampleIndex; i < SAMPLE_COUNT; i++) {
            t = i * 1.0f / SAMPLE_COUNT;
            double x = CubicBezierInterpolator.cubicBezier(t, 0, controlPoint1.x, controlPoint2.x, 1.0);
            if (x >= v) {
                sampleIndex = i;
                break;
            }
        }
        double y = CubicBezierInterpolator.cubicBezier(t, 0, controlPoint1.y, controlPoint2.y, 1.0);
        if (y > 0.999) {
            y = 1.0; // snap to the end and restart sampling from the beginning next time
            sampleIndex = 0;
        }
        return (float) y;
    }

    /**
     * Bernstein form of a cubic. For example, with a=0, b=0, c=0, d=1 and t=0.5 it gives 0.125.
     */
    public static double cubicBezier(double t, double a, double b, double c, double d) {
        return a * (1 - t) * (1 - t) * (1 - t)
                + 3 * b * (1 - t) * (1 - t) * t
                + 3 * c * (1 - t) * t * t + d * t * t * t;
    }

    public CubicBezierInterpolator() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
    }
}
