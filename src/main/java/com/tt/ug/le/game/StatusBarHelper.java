package com.tt.ug.le.game;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * The browser activity's status bar, set up from a Config; the work is done by
 * com.tt.ug.reward.game.StatusBarHelper.
 */
public class StatusBarHelper {

    private final Activity activity;
    private final com.tt.ug.reward.game.StatusBarHelper helper;
    private final int colorRes;

    public StatusBarHelper(Activity activity, Config config) {
        this.activity = activity;
        com.tt.ug.reward.game.StatusBarHelper.Builder builder = new com.tt.ug.reward.game.StatusBarHelper.Builder();
        builder.setFullscreen(config.transparent);
        builder.setLightStatusBar(config.darkText);
        colorRes = config.backgroundColor != 0 ? config.backgroundColor
                : ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_white, "color", "polaris_status_bar_color_white");
        builder.setColor(colorRes);
        helper = new com.tt.ug.reward.game.StatusBarHelper(activity, builder);
    }

    /** Applies colour, text colour and (when transparent) the layout under the bar. */
    public void init() {
        helper.applyStatusBar();
    }

    /** Applies the status bar again, for content set after init. */
    public void refresh() {
        helper.applyStatusBar();
        helper.applyContentPadding();
    }

    /** The status bar colour of the config (a colour value). */
    public int getStatusBarColor() {
        return ZeusTransformUtils.getResources(activity, "com.byted.rewardx").getColor(colorRes);
    }

    public static void applyColor(Window window, int color) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    public static void applyColor(Activity activity, int color) {
        com.tt.ug.reward.game.StatusBarHelper.setActivityStatusBarColor(activity, color);
    }

    /** Status bar options: transparent (page under the bar), background colour resource, dark text. */
    public static class Config {

        private boolean transparent;
        private int backgroundColor;
        private boolean darkText;

        public Config setTransparent(boolean transparent) {
            this.transparent = transparent;
            return this;
        }

        /** @param backgroundColor a colour resource id */
        public Config setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Config setDarkText(boolean darkText) {
            this.darkText = darkText;
            return this;
        }
    }
}
