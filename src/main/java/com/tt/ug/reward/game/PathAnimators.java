/*
 * Builds endlessly repeating Animators for loading indicators: two horizontal slide variants that
 * pair a translateX path with a scaleX path, a trim-path sweep, and a rotation. The paths are
 * built once in the static block and shared by every animator created from them. Each factory
 * returns a new animator bound to the target by property name, so the target needs matching
 * setters such as setTranslateX, setScaleX, setTrimPathStart, setTrimPathEnd, setTrimPathOffset
 * and setRotation. The animators run until they are ended or cancelled.
 */
package com.tt.ug.reward.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;

public class PathAnimators {
    private static final Path translatePath = new Path();
    private static final Path scalePath = new Path();
    private static final Path translatePath2 = new Path();
    private static final Path scalePath2 = new Path();

    static {
        // Only the x coordinates matter here; y stays 0. x starts at -522.6, the first curve moves
        // it to -221.3827 (+301.2173), and the second ends it at 199.6 (+420.9827).
        translatePath.moveTo(-522.6f, 0);
        translatePath.rCubicTo(48.89972f, 0, 166.02657f, 0, 301.2173f, 0);
        translatePath.rCubicTo(197.58128f, 0, 420.9827f, 0, 420.9827f, 0);

        // Here x only orders the points and y feeds scaleX: 0.1 rises to 0.8268492 and falls back
        // to 0.1. Both segments have the same length, so the peak falls halfway along the path.
        scalePath.moveTo(0, 0.1f);
        scalePath.lineTo(1, 0.8268492f);
        scalePath.lineTo(2, 0.1f);

        // x goes -197.6 to -62.05311 to 106.19021 to about 422.6 over three curves, ending farther
        // right than the first slide.
        translatePath2.moveTo(-197.6f, 0);
        translatePath2.rCubicTo(14.28182f, 0, 85.07782f, 0, 135.54689f, 0);
        translatePath2.rCubicTo(54.26191f, 0, 90.42461f, 0, 168.24332f, 0);
        translatePath2.rCubicTo(144.72154f, 0, 316.40982f, 0, 316.40982f, 0);

        // scaleX goes 0.1 to 0.5713795 to 0.90995026 and back to 0.1, so the widest point comes
        // late in the cycle instead of midway.
        scalePath2.moveTo(0, 0.1f);
        scalePath2.lineTo(1, 0.5713795f);
        scalePath2.lineTo(2, 0.90995026f);
        scalePath2.lineTo(3, 0.1f);
    }

    private PathAnimators() {
    }

    public static Animator createSlideAnimator(Object target) {
        // A null y property means only the path's x values drive translateX.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(target,
                "translateX", null, translatePath);
        translateAnimator.setDuration(2000);
        translateAnimator.setInterpolator(Interpolators.LinearStartInterpolators.interpolator);
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(target,
                null, "scaleX", scalePath);
        // Both halves last 2000 ms and repeat forever, so position and width stay in phase on
        // every loop.
        scaleAnimator.setDuration(2000);
        scaleAnimator.setInterpolator(Interpolators.HoldInterpolators.interpolator);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, scaleAnimator);

        return animatorSet;
    }

    public static Animator createReverseSlideAnimator(Object target) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(target,
                "translateX", null, translatePath2);
        translateAnimator.setDuration(2000);
        translateAnimator.setInterpolator(Interpolators.SmoothInterpolators.interpolator);
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(target,
                null, "scaleX", scalePath2);
        scaleAnimator.setDuration(2000);
        scaleAnimator.setInterpolator(Interpolators.WobbleInterpolators.interpolator);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, scaleAnimator);

        return animatorSet;
    }

    public static Animator createTrimPathAnimator(Object target) {
        // Start and end both sweep 0 to 0.75 in the same 1333 ms but use different interpolators,
        // so the gap between them, the visible arc, grows and then shrinks within each cycle.
        ObjectAnimator startAnimator = ObjectAnimator.ofFloat(target,
                "trimPathStart", 0, 0.75f);
        startAnimator.setDuration(1333);
        startAnimator.setInterpolator(Interpolators.SlowInInterpolators.interpolator);
        startAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator endAnimator = ObjectAnimator.ofFloat(target,
                "trimPathEnd", 0, 0.75f);
        endAnimator.setDuration(1333);
        endAnimator.setInterpolator(Interpolators.SlowOutInterpolators.interpolator);
        endAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator offsetAnimator = ObjectAnimator.ofFloat(target,
                "trimPathOffset", 0, 0.25f);
        offsetAnimator.setDuration(1333);
        offsetAnimator.setInterpolator(Interpolators.LinearInterpolators.interpolator);
        offsetAnimator.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(startAnimator, endAnimator, offsetAnimator);

        return animatorSet;
    }

    public static Animator createRotationAnimator(Object target) {
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(target,
                "rotation", 0, 720);
        // 6665 ms is five 1333 ms trim cycles, so one 720-degree pass covers exactly five arc
        // sweeps.
        rotationAnimator.setDuration(6665);
        rotationAnimator.setInterpolator(Interpolators.LinearInterpolators.interpolator);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        return rotationAnimator;
    }
}
