package com.tt.ug.reward.game;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Draws its layers one above the other in the same bounds (the platform's LayerDrawable); start
 * and stop go to the animated layers, and getCurrent() is the top layer.
 */
public class LayerDrawableBase extends LayerDrawable implements Animatable {

    public LayerDrawableBase(Drawable[] layers) {
        super(layers);
    }

    @Override
    public Drawable getCurrent() {
        return getDrawable(getNumberOfLayers() - 1);
    }

    @Override
    public void start() {
        for (int i = 0; i < getNumberOfLayers(); i++) {
            if (getDrawable(i) instanceof Animatable) {
                ((Animatable) getDrawable(i)).start();
            }
        }
    }

    @Override
    public void stop() {
        for (int i = 0; i < getNumberOfLayers(); i++) {
            if (getDrawable(i) instanceof Animatable) {
                ((Animatable) getDrawable(i)).stop();
            }
        }
    }

    @Override
    public boolean isRunning() {
        for (int i = 0; i < getNumberOfLayers(); i++) {
            if (getDrawable(i) instanceof Animatable && ((Animatable) getDrawable(i)).isRunning()) {
                return true;
            }
        }
        return false;
    }
}
