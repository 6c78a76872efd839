package com.tt.ug.reward.game;

import android.view.Window;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

/**
 * Utility class for handling MIUI status bar adjustments.
 */
public class MiuiStatusBarUtils {
    /**
     * The probe result is cached after the first call. Two threads calling first may both probe,
     * which only repeats the lookup.
     */
    private static boolean isMiui = false;
    private static boolean miuiChecked = false;

    /**
     * Checks if the current device is running MIUI.
     *
     * @return True if running MIUI, false otherwise.
     */
    public static boolean isMiui() {
        if (!miuiChecked) {
            try {
                // MIUI contains miui.os.Build class
                Class<?> miuiClass = ZeusTransformUtils.forName("miui.os.Build",  "com.byted.rewardx");
                if (miuiClass != null) {
                    isMiui = true;
                }
            } catch (Exception ignored) {
                // If the Build class is not found, it is not MIUI
            }
            // Set even when the probe throws, so a missing class is not looked up again.
            miuiChecked = true;
        }
        return isMiui;
    }

    /**
     * Sets MIUI-specific dark status bar flag using reflection.
     *
     * @param dark   True for dark status bar, false for light status bar.
     * @param window The window to apply the status bar flags to.
     */
    public static void setMiuiDarkStatusBar(boolean dark, Window window) {
        try {
            final Class<?> clazz = window.getClass();
            final Class<?> layoutParamsClass = ZeusTransformUtils.forName("android.view.MiuiWindowManager$LayoutParams",  "com.byted.rewardx");
            // The field is static, so the object passed to getInt is ignored.
            final int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);

            // The second argument is always the flag itself. The first is the flag to set it or 0
            // to clear it.
            final Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);

            // Use reflection to set dark or clear status bar flag
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Throwable e) {
            // Any failure, including windows without this method, is only logged.
            e.printStackTrace();
        }
    }
}
