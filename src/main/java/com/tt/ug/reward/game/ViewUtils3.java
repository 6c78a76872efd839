/*
 * Static view helpers for visibility, margins, touch area and unit conversion. Calls that would
 * change nothing are skipped: visibility is set only when it differs and is one of the three View
 * constants, and margins are rewritten only when a side differs. NO_CHANGE marks a side that
 * setMargins keeps. The context-based methods go through ZeusTransformUtils resource access.
 * spToPx, pxToDp and the screen size getters read Resources.getSystem(), so they reflect the whole
 * display and no particular context.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 视图布局工具类
 * 提供常用的视图操作和布局计算方法，简化UI开发
 * 
 */
public class ViewUtils3 {

    /** 无变化的标记值 */
    public static final int NO_CHANGE = -3;

    /**
     * 设置视图可见性（如果发生变化才设置）
     */
    public static final void setVisibilityIfChanged(View view, int visibility) {
        if (view == null) return;
        // Skipping an unchanged value avoids a redundant setVisibility call.
        if (view.getVisibility() == visibility) return;
        // Any value other than VISIBLE, GONE or INVISIBLE is ignored without error.
        if (isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Looks up the platform "status_bar_height" dimension; returns 0 for a null context or when
     * the resource id is not found.
     */
    public static final int getStatusBarHeight(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        if (context == null) {
            return 0;
        }
        int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(context, "com.byted.rewardx"), "status_bar_height", "dimen", "android", "com.byted.rewardx");
        return resourceId > 0 ? ZeusTransformUtils.getResources(context, "com.byted.rewardx").getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设置视图的外边距
     * 只在值发生变化时才更新布局参数
     * 
     * @param view 目标视图
     * @param left 左边距，NO_CHANGE表示不改变
     * @param top 上边距，NO_CHANGE表示不改变
     * @param right 右边距，NO_CHANGE表示不改变
     * @param bottom 下边距，NO_CHANGE表示不改变
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Layout params without margins leave the view unchanged.
        if (ZeusTransformUtils.instanceOf(layoutParams,ViewGroup.MarginLayoutParams.class)) {
            applyMargins(view, (ViewGroup.MarginLayoutParams) ZeusTransformUtils.preCheckCast(layoutParams,ViewGroup.MarginLayoutParams.class,"com.byted.rewardx"), left, top, right, bottom);
        }
    }

    /**
     * 应用边距到布局参数
     */
    private static void applyMargins(View view, ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom) {
        if (view == null || params == null) {
            return;
        }
        // Example: current margins (0,0,0,0) and a call with (10, NO_CHANGE, NO_CHANGE, NO_CHANGE)
        // set only the left margin to 10 and keep the rest.
        if (params.leftMargin != left
                || params.topMargin != top
                || params.rightMargin != right
                || params.bottomMargin != bottom) {
            if (left != NO_CHANGE) {
                params.leftMargin = left;
            }
            if (top != NO_CHANGE) {
                params.topMargin = top;
            }
            if (right != NO_CHANGE) {
                params.rightMargin = right;
            }
            if (bottom != NO_CHANGE) {
                params.bottomMargin = bottom;
            }
            // Reassigning the params is what makes the view request a new layout after the fields
            // are edited.
            view.setLayoutParams(params);
        }
    }

    /**
     * 检查是否是有效的可见性值
     * 有效值包括：VISIBLE、GONE、INVISIBLE
     */
    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }

    /**
     * 将dp值转换为像素值
     */
    public static float dipToPx(Context context, float dipValue) {
        // Uses the given context's display metrics, unlike spToPx, which uses the system ones.
        DisplayMetrics metrics = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx"), "com.byted.rewardx").getDisplayMetrics();
        return dipValue * metrics.density + 0.5f;
    }

    /**
     * 将sp值转换为像素值
     */
    public static int spToPx(float sp) {
        float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest; e.g. 14 sp at scale 2.75 gives 38.5 +
        // 0.5, which is 39 px.
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 扩展视图的触摸区域
     * 在四个方向都增加相同的扩展值
     * 
     * @param view 目标视图
     * @param expandSize 扩展大小（像素）
     */
    public static void expandTouchArea(View view, int expandSize) {
        // Grows all four sides by the same number of pixels.
        expandTouchArea(view, expandSize, expandSize, expandSize, expandSize);
    }

    /**
     * 扩展视图的触摸区域
     * 分别指定四个方向的扩展值
     * 
     * @param view 目标视图
     * @param topExtra 上方扩展像素
     * @param bottomExtra 下方扩展像素
     * @param leftExtra 左方扩展像素
     * @param rightExtra 右方扩展像素
     */
    public static void expandTouchArea(View view, int topExtra, int bottomExtra, int leftExtra, int rightExtra) {
        Rect bounds = new Rect();
        // The hit rect is in the parent's coordinates, and it is empty until the view has been
        // laid out, so call this after layout.
        view.getHitRect(bounds);
        bounds.top -= topExtra;
        bounds.bottom += bottomExtra;
        bounds.left -= leftExtra;
        bounds.right += rightExtra;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        ((View) ZeusTransformUtils.preCheckCast(view.getParent(),View.class,"com.byted.rewardx")).setTouchDelegate(touchDelegate);
    }

    /**
     * 将像素值转换为dp值
     * 公式：dp值 = px值 / 屏幕密度
     * 
     * @param pxValue 像素值
     * @return 转换后的dp值
     */
    public static float pxToDp(float pxValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Guards against a zero density, which would make the division give infinity.
        if (density == 0) {
            density = 1;
        }
        // Rounds to a whole number but returns a float; e.g. 100 px at density 3 gives 33.33 +
        // 0.5, which becomes 33.0.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 获取屏幕宽度
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
