/*
 * Makes the status bar draw behind the layout on Lollipop and later, and supplies a coloured View
 * the height of the system status bar. wrapContent stacks that View above the activity content in
 * a vertical LinearLayout. init must run before wrapContent; otherwise statusBarView is null and
 * the content is returned unwrapped. Colour and visibility come from a StatusBarConfig and can be
 * changed later through setColor and setVisible.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class StatusBarHelper2 {

	private Activity activity;
	private View statusBarView;
	private int color;
	private boolean visible;

	public StatusBarHelper2(Activity activity, StatusBarConfig config) {
		// The activity is passed through ZeusTransformUtils wrapping for the plugin package before
		// being kept.
		Activity wrapped = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewardx");
		this.activity = ZeusTransformUtils.wrapperContext2Activity(wrapped, "com.byted.rewardx");
		color = config.color;
		visible = config.visible;
	}

	public View wrapContent(View content) {
		View statusBarView = getStatusBarView();
		if (statusBarView != null) {
			LinearLayout linearLayout = new LinearLayout(activity);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			// A View can have only one parent, and addView throws if it already has one, so a
			// second wrapContent call moves the strip into the new layout.
			ViewParent parent = statusBarView.getParent();
			if (parent != null && ZeusTransformUtils.instanceOf(parent, ViewGroup.class)) {
				((ViewGroup) ZeusTransformUtils.preCheckCast(parent, ViewGroup.class, "com.byted.rewardx")).removeView(statusBarView);
			}
			// The strip's height is the system status bar height, or 0 when that resource is not
			// found.
			linearLayout.addView(statusBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
			linearLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return linearLayout;
		}
		return content;
	}

	public View getStatusBarView() {
		return statusBarView;
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
		// Looks up android:dimen/status_bar_height; any id that is not above 0 leaves the result
		// at 0.
		int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(context2, "com.byted.rewardx"), "status_bar_height", "dimen", "android", "com.byted.rewardx");
		if (resourceId > 0) {
			result = ZeusTransformUtils.getResources(context2, "com.byted.rewardx").getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void init() {
		// Below Lollipop nothing is set up, so statusBarView stays null and wrapContent returns
		// the content as is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Before M the status bar is made translucent; from M on it is drawn transparent behind the layout.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// True for every level from M on, so API 21 and 22 take the translucent branch.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// Layout-fullscreen plus stable lets the content extend under the status bar. The
				// transparent colour set next leaves the strip view as the visible status bar
				// colour.
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				activity.getWindow().setStatusBarColor(0);
			} else {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			statusBarView = new View(activity);
			statusBarView.setBackgroundColor(color);
			// A GONE strip takes no space in the LinearLayout, so the content starts at the top.
			if (!visible) {
				statusBarView.setVisibility(View.GONE);
			}
		}
	}

	public void setLightStatusBar(boolean lightStatusBar) {
		setWindowLightStatusBarFlag(activity.getWindow(), lightStatusBar);
	}

	public static void setWindowLightStatusBarFlag(Window window, boolean lightStatusBar) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Read-modify-write keeps the other system UI flags, such as those set in init; below
			// M this does nothing.
			int flag = window.getDecorView().getSystemUiVisibility();
			if (lightStatusBar) {
				flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			window.getDecorView().setSystemUiVisibility(flag);
		}
	}

	public void setVisible(boolean visible) {
		// The state is stored even before init runs, and init reads it when it creates the strip.
		if (this.visible != visible) {
			this.visible = visible;
			if (statusBarView != null) {
				statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void setColor(int color) {
		// The colour is always stored, so a setColor before init reaches the strip that init
		// creates.
		this.color = color;
		if (statusBarView != null) {
			Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity.getBaseContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx");
			if (context != null) {
				statusBarView.setBackgroundColor(color);
			}
		}
	}


	/**
	 * Defaults: from M on, white with a light status bar; below M, gray without; visible in both
	 * cases.
	 */
	public static class StatusBarConfig {
		private int color;
		private boolean lightStatusBar;
		private boolean visible;

		public StatusBarConfig() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				color = Color.WHITE;
				lightStatusBar = true;
			} else {
				color = Color.GRAY;
				lightStatusBar = false;
			}
			visible = true;
		}

		public int getColor() {
			return color;
		}

		public boolean isVisible() {
			return visible;
		}

		public boolean isLightStatusBar() {
			return lightStatusBar;
		}
	}
}
