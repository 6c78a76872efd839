package com.tt.ug.reward.game;

import android.content.Context;
import android.content.res.TypedArray;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Theme attributes utility class.
 */
public class ThemeAttributes {
    private ThemeAttributes() {
    }

    /**
     * Get color attribute value from the theme in the context.
     *
     * @param attr         Attribute id.
     * @param defaultValue Default value to be returned if the attribute cannot be found.
     * @param context      Current context.
     * @return Color attribute value.
     */
    public static int getColorAttr(int attr, int defaultValue, Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Only one attribute is requested, so index 0 below refers to it.
        final TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});

        // The value is read before the finally block runs, and the array is recycled even if
        // reading throws.
        try {
            return typedArray.getColor(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Get float attribute value from the theme in the context.
     *
     * @param attr         Attribute id.
     * @param defaultValue Default value to be returned if the attribute cannot be found.
     * @param context      Current context.
     * @return Float attribute value.
     */
    public static float getFloatAttr(int attr, float defaultValue, Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        final TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});

        try {
            return typedArray.getFloat(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }
}
