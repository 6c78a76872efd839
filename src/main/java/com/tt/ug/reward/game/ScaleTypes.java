package com.tt.ug.reward.game;

import android.widget.ImageView;

public class ScaleTypes {
    /**
     * Object-fit names to image scale types: "cover" crops, "fill" stretches, anything else fits
     * inside ("contain").
     */
    public static ImageView.ScaleType parse(String objectFit) {
        if ("cover".equals(objectFit)) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if ("fill".equals(objectFit)) {
            return ImageView.ScaleType.FIT_XY;
        }
        return ImageView.ScaleType.FIT_CENTER;
    }
}
