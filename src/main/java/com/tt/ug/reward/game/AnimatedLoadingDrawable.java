/*
 * Drives a loading drawable from the animators in the protected array, which this class never
 * assigns, so the array must be non-null before draw, start, stop or isRunning runs. start
 * launches every animator once, and while any animator reports started, each draw calls
 * invalidateSelf to request the next frame, so frames keep coming until stop ends them. The
 * constructor tints the drawable with the theme's colorControlActivated color, falling back to
 * opaque black 0xff000000.
 */
package com.tt.ug.reward.game;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public abstract class AnimatedLoadingDrawable extends CheckableDrawable implements Animatable {
    protected Animator[] animators;

    public AnimatedLoadingDrawable(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewardx");
        setTint(ThemeAttributes.getColorAttr(
                ZeusTransformUtils.mapRes(R.attr.colorControlActivated, "attr", "colorControlActivated"),
                0xff000000, context));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // This private check only asks whether any animator has started; TintedDrawable's private
        // method of the same name is separate and is not called here.
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        // Returning while any animator is already started keeps a second start from restarting the
        // running set.
        if (updateTintFilter()) {
            return;
        }
        for (Animator animator : animators) {
            animator.start();
        }
        // Invalidating starts the draw loop: the next draw sees started animators and keeps
        // invalidating.
        invalidateSelf();
    }

    private boolean updateTintFilter() {
        for (Animator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void stop() {
        for (Animator animator : animators) {
            // end() clears isStarted, so the next draw stops requesting frames.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        for (Animator animator : animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
