package com.tt.ug.reward.game;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Draws its layers one above the other in the same bounds. Alpha, colour filter, tint and state
 * go to every layer, start and stop to the animated ones; getCurrent() is the top layer.
 */
public class LayerDrawableBase extends Drawable implements Animatable, Drawable.Callback {

    private final Drawable[] layers;

    public LayerDrawableBase(Drawable[] layers) {
        this.layers = layers;
        for (Drawable layer : layers) {
            layer.setCallback(this);
        }
    }

    @Override
    public Drawable getCurrent() {
        return layers[layers.length - 1];
    }

    @Override
    public void draw(Canvas canvas) {
        for (Drawable layer : layers) {
            layer.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Drawable layer : layers) {
            layer.setBounds(bounds);
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = false;
        for (Drawable layer : layers) {
            changed |= layer.setState(state);
        }
        return changed;
    }

    @Override
    public boolean isStateful() {
        for (Drawable layer : layers) {
            if (layer.isStateful()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getIntrinsicWidth() {
        int width = -1;
        for (Drawable layer : layers) {
            width = Math.max(width, layer.getIntrinsicWidth());
        }
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        int height = -1;
        for (Drawable layer : layers) {
            height = Math.max(height, layer.getIntrinsicHeight());
        }
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable layer : layers) {
            layer.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable layer : layers) {
            layer.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setTint(int tint) {
        for (Drawable layer : layers) {
            layer.setTint(tint);
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        for (Drawable layer : layers) {
            layer.setTintList(tint);
        }
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        for (Drawable layer : layers) {
            layer.setTintMode(tintMode);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        for (Drawable layer : layers) {
            if (layer instanceof Animatable) {
                ((Animatable) layer).start();
            }
        }
    }

    @Override
    public void stop() {
        for (Drawable layer : layers) {
            if (layer instanceof Animatable) {
                ((Animatable) layer).stop();
            }
        }
    }

    @Override
    public boolean isRunning() {
        for (Drawable layer : layers) {
            if (layer instanceof Animatable && ((Animatable) layer).isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
