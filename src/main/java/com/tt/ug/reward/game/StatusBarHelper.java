/*
 * Configures an activity's status bar from Builder settings: its color, light or dark icon mode,
 * drawing under the bar in fullscreen, and top padding that keeps content clear of it. A static
 * enabled switch, shared by every instance and by the static helpers, gates the window changes.
 * applyStatusBar and applyContentPadding are the instance entry points, and the latter should run
 * after the content view is set so its last child exists. Heights come from the platform
 * status_bar_height dimen, with a 25dp fallback.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class StatusBarHelper {
    /**
     * Process-wide switch; in this code it starts true and is only ever set to true again.
     */
    private static boolean enabled = true;
    private Activity activity;
    private View contentChild;
    private int statusBarColor;
    private boolean fullscreen;
    private boolean padContent;
    private boolean lightStatusBar;
    /**
     * When true, the icon mode follows the chosen color through applyPresetColor instead of
     * following lightStatusBar.
     */
    private boolean presetColorMode;
    /**
     * Pixel height; 0 means not yet computed.
     */
    private int statusBarHeightCache;

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    /**
     * Configures status bar related params.
     */
    public StatusBarHelper(Activity activity, Builder builder) {
        this.activity = ZeusTransformUtils.wrapperContext2Activity((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewardx"), "com.byted.rewardx");
        statusBarColor = builder.statusBarColor;
        fullscreen = builder.fullscreen;
        padContent = builder.padContent;
        lightStatusBar = builder.lightStatusBar;
        presetColorMode = builder.presetColorMode;
        // autoApply defaults to true in Builder and no Builder setter changes it, so construction
        // always re-enables the static switch.
        if (builder.autoApply) {
            enableStatusBarLegacy();
        }
    }

    private static void enableStatusBarLegacy() {
        enabled = true;
    }

    /**
     * Returns the status bar height, in pixels when {@code m} is true and in dp otherwise.
     * Falls back to 25dp when the system value is unavailable.
     */
    public static int computeStatusBarHeight(Context context, boolean m) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Without a context or its resources there is nothing to look up, so this returns 0 rather
        // than the fallback.
        if (context == null || ZeusTransformUtils.getResources(context, "com.byted.rewardx") == null) {
            return 0;
        }
        int result = 0;
        final int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(context, "com.byted.rewardx"), "status_bar_height", "dimen", "android",  "com.byted.rewardx");
        if (resourceId > 0) {
            if (m) {
                result = ZeusTransformUtils.getResources(context, "com.byted.rewardx").getDimensionPixelSize(resourceId);
            } else {
                // The dp result is the raw dimension divided by density and truncated: 72px at
                // density 3.0 gives 24.
                result = (int) (ZeusTransformUtils.getResources(context, "com.byted.rewardx").getDimension(resourceId) / ZeusTransformUtils.getResources(context, "com.byted.rewardx").getDisplayMetrics().density);
            }
        }
        // A missing resource id and a zero lookup both end here. With m true the fallback is 25dp
        // converted through ViewUtils3.dipToPx; otherwise it is plain 25.
        int defaultHeight = m == true ? (int) ViewUtils3.dipToPx(context, 25.0f) : 25;
        if (result == 0) {
            result = defaultHeight;
        }
        return result;
    }

    /**
     * Sets the status bar to light or dark mode.
     *
     * @param light Set to light mode if true.
     * @param window The window to apply the status bar settings.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        // The light-status-bar flag exists from API 23; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && enabled) {
            int flags = window.getDecorView().getSystemUiVisibility();

            // Toggle the light status bar flag
            window.getDecorView().setSystemUiVisibility(light ? (flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));

            // MIUI needs its own dark mode flag
            if (MiuiStatusBarUtils.isMiui()) {
                // Passing light here sets MIUI's dark-mode extra flag, because light mode means
                // dark icons.
                MiuiStatusBarUtils.setMiuiDarkStatusBar(light, window);
            }
        }
    }

    /**
     * Applies status bar settings to the associated activity.
     */
    public void applyStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (enabled) {
                applyColor(statusBarColor);
                // applyColor has already run applyPresetColor, so the explicit lightStatusBar
                // value is used only when preset mode is off; otherwise the color decides the icon
                // mode.
                if (!presetColorMode) {
                    applyLightStatusBar(lightStatusBar);
                }
                // LAYOUT_FULLSCREEN lets content draw beneath the status bar; applyContentPadding
                // pushes it back down when padContent is set.
                if (fullscreen) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    /**
     * Applies content padding as status bar height for the associated activity.
     */
    public void applyContentPadding() {
        if (fullscreen) {
            ViewGroup viewGroup = (ViewGroup) ZeusTransformUtils.preCheckCast(activity.findViewById(android.R.id.content), ViewGroup.class, "com.byted.rewardx");
            if (viewGroup == null) {
                return;
            }
            // Takes the last child of android.R.id.content. With no children, getChildAt(-1)
            // returns null and applyPadding then does nothing.
            contentChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
            applyPadding(padContent);
        }
    }

    public int getCachedStatusBarHeight() {
        // Only a nonzero height is cached, so a 0 caused by a missing context is recomputed on
        // each call.
        if (statusBarHeightCache != 0) {
            return statusBarHeightCache;
        }
        statusBarHeightCache = computeStatusBarHeight(activity, true);
        return statusBarHeightCache;
    }

    private void applyPadding(boolean provide) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && enabled && contentChild != null) {
            // Overwrites all four paddings: only the top can be nonzero, and left, right and
            // bottom are reset to 0.
            contentChild.setPadding(
                    0,
                    provide ? getCachedStatusBarHeight() : 0,
                    0,
                    0
            );
        }
    }

    public void applyColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && enabled) {
            // The color is stored before applyPresetColor runs so that the preset comparison sees
            // the new value.
            statusBarColor = color;
            applyPresetColor();
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Static method to change the status bar color.
     *
     */
    public static void setActivityStatusBarColor(Activity activity, int color) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewardx");
        // Static variant that sets the window color directly and never touches the icon mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && enabled) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    private void applyPresetColor() {
        // Compares statusBarColor with the mapped ids of the preset colors. Black, gallery, red or
        // transparent select dark icons, white selects light mode, and any other value leaves the
        // current icon mode unchanged.
        if (!presetColorMode) {
            return;
        }
        //set preset color
        if (statusBarColor == ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_black, "color", "polaris_status_bar_color_black") ||
                statusBarColor == ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_gallery, "color", "polaris_status_bar_color_gallery") ||
                statusBarColor == ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_red, "color", "polaris_status_bar_color_red") ||
                statusBarColor == ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_transparent, "color", "polaris_status_bar_color_transparent")) {
            applyLightStatusBar(false);
        } else if (statusBarColor == ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_white, "color", "polaris_status_bar_color_white")) {
            applyLightStatusBar(true);
        }
    }

    public void applyLightStatusBar(boolean lightMode) {
        StatusBarHelper.setLightStatusBar(activity.getWindow(), lightMode);
    }

    public static class Builder {
        /**
         * The default resolves the white preset through the application held by ConfigManager, so
         * that application must be available when a Builder is created.
         */
        private int statusBarColor = ZeusTransformUtils.getResources((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ConfigManager.getInstance().getApplication(), "com.byted.rewardx"), Application.class, "com.byted.rewardx"), "com.byted.rewardx").getColor(ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_white, "color", "polaris_status_bar_color_white"));
        private boolean fullscreen = false;
        private boolean padContent = false;
        private boolean lightStatusBar = false;
        private boolean presetColorMode = false;
        private boolean autoApply = true;

        public Builder setColor(int color) {
            // Takes a color resource id and stores the resolved color int, not a raw ARGB value.
            this.statusBarColor = ZeusTransformUtils.getResources((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ConfigManager.getInstance().getApplication(), "com.byted.rewardx"), Application.class, "com.byted.rewardx"), "com.byted.rewardx").getColor(color);
            return this;
        }

        public Builder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        public Builder setLightStatusBar(boolean lightStatusBar) {
            this.lightStatusBar = lightStatusBar;
            return this;
        }
    }
}
