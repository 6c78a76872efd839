/*
 * Offers view helpers that do nothing on null: visibility changes, status bar height, margin
 * updates with a keep-as-is sentinel, dp-to-pixel conversion and clickable setup. Resource lookups
 * go through the plugin wrapper with the package string.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class ViewUtils2 {
    /**
     * A side given this value keeps its current margin, so a real margin of -3 px cannot be set
     * through setMargins.
     */
    public static final int KEEP_MARGIN = -3;

    /**
     * Skips a null view, an unchanged value, or any value other than VISIBLE, GONE or INVISIBLE.
     */
    public static final void setVisibility(View view, int visibility) {
        if (view == null || view.getVisibility() == visibility || !isValidVisibility(visibility)) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Reads the platform dimen status_bar_height and returns 0 for a null context or when the id
     * is not found.
     */
    public static final int getStatusBarHeight(Context __context) {
        Context context = (Context) ZeusTransformUtils.wrapperContextForParams(__context, Context.class, "com.byted.rewardx");
        if (context == null) {
            return 0;
        }
        int result = 0;
        int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(context, "com.byted.rewardx"), "status_bar_height", "dimen", "android", "com.byted.rewardx");
        if (resourceId > 0) {
            result = ZeusTransformUtils.getResources(context, "com.byted.rewardx").getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Acts only when the layout params are MarginLayoutParams; other params are left alone without
     * error.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (ZeusTransformUtils.instanceOf(layoutParams, ViewGroup.MarginLayoutParams.class)) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)ZeusTransformUtils.preCheckCast(layoutParams, ViewGroup.MarginLayoutParams.class, "com.byted.rewardx");
            setMargins(view, marginParams, left, top, right, bottom);
        }
    }

    /**
     * Returns early when all four sides already match, which avoids a relayout. With current
     * margins (8,8,8,8) and arguments (KEEP_MARGIN, 16, KEEP_MARGIN, KEEP_MARGIN), only the top
     * becomes 16.
     */
    private static void setMargins(View view, ViewGroup.MarginLayoutParams margin, int left, int top, int right, int bottom) {
        if (view == null || margin == null || (margin.leftMargin == left && margin.topMargin == top && margin.rightMargin == right && margin.bottomMargin == bottom)) {
            return;
        }
        if (left != KEEP_MARGIN) {
            margin.leftMargin = left;
        }
        if (top != KEEP_MARGIN) {
            margin.topMargin = top;
        }
        if (right != KEEP_MARGIN) {
            margin.rightMargin = right;
        }
        if (bottom != KEEP_MARGIN) {
            margin.bottomMargin = bottom;
        }
        view.setLayoutParams(margin);
    }

    /**
     * Returns dp*density+0.5 as a float: 10 dp at density 3.0 gives 30.5, and a caller casting to
     * int gets 30.
     */
    public static float dpToPx(Context __context, float dp) {
        Context context = (Context)ZeusTransformUtils.wrapperContextForParams(__context, Context.class, "com.byted.rewardx");
        return dp * ZeusTransformUtils.getResources(context, "com.byted.rewardx").getDisplayMetrics().density + 0.5f;
    }

    public static final boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes a control take clicks and show the pressed state.
     */
    public static void prepareClickable(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        view.setFocusable(true);
    }

    /**
     * Accepts only the three View visibility constants.
     */
    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }
}
