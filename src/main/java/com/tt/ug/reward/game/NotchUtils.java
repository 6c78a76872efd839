/*
 * Decides whether the screen has a notch by probing vendor hooks, and reports notch size and real
 * screen height. Each method that takes a context first passes it through
 * ZeusTransformUtils.wrapperContextForParams under "com.byted.rewardx". hasNotch combines
 * isVivoNotch with the brand feature test in hasOppoNotch, while isNotchDevice combines
 * isVivoNotch with the HwNotchSizeUtil reflection in hasHuaweiNotch. Vendor probes catch their own
 * lookup failures and answer false or zero, so an unrecognised device reads as having no notch.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

/**
 * 刘海屏检测工具类
 * 支持vivo/华为/oppo设备的检测
 */
public class NotchUtils {

    public static final int API_P = 28;
    public static final int API_O_MR1 = 27;

    /**
     * 检测设备是否有刘海屏
     * @param context 上下文
     * @return true=有刘海屏，false=无刘海屏
     */
    public static boolean hasNotch(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // hasOppoNotch(context) delegates with isVertical true, so a matching brand must also have
        // a real screen height of at least 2280 pixels.
        return isVivoNotch() || hasOppoNotch(context);
    }

    public static boolean hasNotch(Context context, boolean isVertical) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        return isVivoNotch() || hasOppoNotch(context, isVertical);
    }

    public static boolean isNotchDevice(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Unlike hasNotch, this pairs isVivoNotch with hasHuaweiNotch and never runs the brand
        // feature test.
        return isVivoNotch() || hasHuaweiNotch(context);
    }

    /**
     * 检测OPPO设备是否有刘海屏
     * @param context 上下文
     * @return true=有刘海屏，false=无刘海屏
     */
    public static boolean hasOppoNotch(Context context, boolean isVertical) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        boolean hasNotch = false;
        try {
            // 检查是否为OPPO设备并检测刘海屏特性
            if (TextUtils.equals("oppo", Build.BRAND.toLowerCase()) && context != null) {
                hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } else {
                hasNotch = false;
            }
        } catch (Throwable ignore) {
            hasNotch = false;
        }

        if (!hasNotch) {
            return false;
        }

        // 需要时再按屏幕高度判断
        if (Build.VERSION.SDK_INT < 17 || !isVertical) {
            return hasNotch;
        }

        int screenHeight = getScreenHeight(context);
        // 屏幕高度不小于2280时视为刘海屏
        return screenHeight >= 2280;
    }

    /**
     * 检测OPPO设备是否有刘海屏
     * @param context 上下文
     * @return true=有刘海屏，false=无刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        return hasOppoNotch(context, true);
    }

    /**
     * 获取屏幕高度
     * 该方法考虑全面屏
     *
     * @param activity activity
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context activity) {
        activity = (Context) ZeusTransformUtils.wrapperContextForParams(activity, Context.class, "com.byted.rewardx");
        if (activity == null) {
            return 0;
        }

        // From API 17 the real metrics give the full display height, including system bars. Older
        // versions use ScreenUtils.getScreenHeight instead.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) ZeusTransformUtils.preCheckCast(activity.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "com.byted.rewardx")).getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        } else {
            return ScreenUtils.getScreenHeight(activity);
        }
    }

    /**
     * 检测华为设备是否有刘海屏
     * @param context 上下文
     * @return true=有刘海屏，false=无刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        try {
            // The utility class is loaded through the context's own class loader. Where it or its
            // method is absent, the exception lands in the catch and the answer is false.
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) ZeusTransformUtils.preCheckCast(get.invoke(HwNotchSizeUtil), Boolean.class, "com.byted.rewardx");
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 获取華为手機刘海尺寸
     * int[0]值為刘海宽度
     * int[1]值為刘海高度
     *
     * @param context context
     */
    public static int[] getHuaweiNotchSize(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // {0, 0} is returned for a null context or a failed reflective call, so callers then read
        // zero width and height.
        int[] ret = new int[]{0, 0};
        if (context == null) {
            return ret;
        }
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return ret;
        }
    }

    /**
     * 检测vivo设备是否有刘海屏
     * @return true=有刘海屏，false=无刘海屏
     */
    public static boolean isVivoNotch() {
        boolean ret = false;
        try {
            // android.util.FtFeature is looked up by name and its static isFeatureSupport(int) is
            // called with 0x00000020. If the class or method cannot be found, the exception is
            // swallowed and ret stays false.
            Class<?> ftFeature = ZeusTransformUtils.forName("android.util.FtFeature", "com.byted.rewardx");
            Method method = ftFeature.getDeclaredMethod("isFeatureSupport", int.class);
            ret = (Boolean) ZeusTransformUtils.preCheckCast(method.invoke(ftFeature, 0x00000020), Boolean.class, "com.byted.rewardx");
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取华为手機刘海高度
     *
     * @param context context
     * @return 华为手機刘海高度 默認值為 28dp
     */
    public static int getNotchHeight(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Example: with no vendor data getHuaweiNotchSize gives {0, 0}. A height of 0 is not
        // positive, so the result becomes ScreenUtils.dp2px(28.0F).
        int height = getHuaweiNotchSize(context)[1];
        return height <= 0 ? ScreenUtils.dp2px(28.0F) : height;
    }

    /**
     * 获取华为手機刘海宽度
     *
     * @param context context
     * @return 华为手機刘海宽度 默認值為 0
     */
    public static int getNotchWidth(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Index 0 is the width. Unlike getNotchHeight, there is no fallback, so an unreadable size
        // gives 0.
        return getHuaweiNotchSize(context)[0];
    }
}
