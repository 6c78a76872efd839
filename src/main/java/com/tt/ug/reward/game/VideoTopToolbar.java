/*
 * Drives a top toolbar inflated from native_m_plugin_top_toolbar, with back, share and more
 * buttons, a clock text and a battery icon. inflate finds the children and wires their clicks. The
 * battery icon's attach and detach events register and unregister an ACTION_BATTERY_CHANGED
 * receiver on the application context. Each broadcast stores a percentage in mPower and redraws
 * the icon, and setSelected(true) redraws from the stored value and writes the current time.
 * Clicks are forwarded to the ToolbarListener given to setListener, and setControlsVisible shows
 * or hides all five controls together.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.byted.rewardx.R;
import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoTopToolbar extends ViewPart implements View.OnClickListener {

    /**
     * Resource IDs in this class go through ZeusTransformUtils.mapRes with their type and name.
     * The comparisons in onClick therefore use the same mapped values that findViewById used in
     * inflate.
     */
    @Override
    public int getViewId() {
        return ZeusTransformUtils.mapRes(R.id.microapp_m_video_top_layout, "id", "microapp_m_video_top_layout");
    }

    @Override
    public int getLayoutResId() {
        return ZeusTransformUtils.mapRes(R.layout.native_m_plugin_top_toolbar, "layout", "native_m_plugin_top_toolbar");
    }

    public ImageView backButton;
    public ImageView shareButton;
    public ImageView moreButton;
    public TextView timeText;
    public ImageView batteryIcon;

    /**
     * Lower bounds of the battery tiers in updateBatteryIcon. A percentage falls in the tier whose
     * bound it reaches but whose next higher bound it stays below.
     */
    public final int LEVEL_FULL = 100;
    public final int LEVEL_GOOD = 80;
    public final int LEVEL_MID = 60;
    public final int LEVEL_LOW = 40;
    public final int LEVEL_CRITICAL = 10;

    /**
     * Written only by setControlsVisible. The initial false has no effect on the views until that
     * first call.
     */
    public boolean isControlsShow = false;

    public ToolbarListener listener;

    /**
     * Last battery percentage received. It starts at 100, so the full icon shows if the toolbar is
     * selected before any broadcast arrives.
     */
    public int mPower = 100;
    /**
     * Non-null from registration until unregistration. The null checks keep a repeated attach from
     * registering twice and a repeated detach from unregistering twice.
     */
    public BatteryReceiver mBatteryReceiver;

    public interface ToolbarListener {
        void onBack();
        void onShare();
        void onMore();
    }

    @Override
    public void inflate(Context context, ViewGroup parent) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        super.inflate(context, parent);

        // Children are looked up only when the base inflate left a non-null view; otherwise every
        // control field stays null.
        if (view != null) {
            backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_back, "id", "microapp_m_video_fullscreen_back")), ImageView.class, "com.byted.rewardx");
            TextView titleText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_top_title, "id", "microapp_m_video_top_title")), TextView.class, "com.byted.rewardx");

            shareButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_right_share, "id", "microapp_m_video_fullscreen_right_share")), ImageView.class, "com.byted.rewardx");
            moreButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_right_more, "id", "microapp_m_video_fullscreen_right_more")), ImageView.class, "com.byted.rewardx");
            timeText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_current_time, "id", "microapp_m_video_current_time")), TextView.class, "com.byted.rewardx");
            batteryIcon = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_battery_level, "id", "microapp_m_battery_level")), ImageView.class, "com.byted.rewardx");

            // The receiver's lifetime follows the battery icon's window attachment, so battery
            // updates arrive only while the icon is attached.
            batteryIcon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    registerBatteryReceiver((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    unregisterBatteryReceiver((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
                }
            });

            ViewUtils2.prepareClickable(backButton);
            ViewUtils2.prepareClickable(shareButton);
            ViewUtils2.prepareClickable(moreButton);

            shareButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
        }
    }

    public void setListener(ToolbarListener listener) {
        this.listener = (ToolbarListener) ZeusTransformUtils.wrapperContextForParams(listener, ToolbarListener.class, "com.byted.rewardx");
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only selecting refreshes. Deselecting leaves the icon and time text as they were.
        if (selected) {
            updateBatteryIcon();
            applyVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_right_more, "id", "microapp_m_video_fullscreen_right_more")) {
            if (listener != null) {
                listener.onMore();
            }
        } else if (v.getId() == ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_right_share, "id", "microapp_m_video_fullscreen_right_share")) {
            if (listener != null) {
                listener.onShare();
            }
        } else if (v.getId() == ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_back, "id", "microapp_m_video_fullscreen_back")) {
            // Back first runs ActivityUtils.handleBack on the view's context cast to Activity. The
            // listener is told only after that call returns.
            ActivityUtils.handleBack((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), Activity.class, "com.byted.rewardx"));
            if (listener != null) {
                listener.onBack();
            }
        }
    }

    public void setControlsVisible(boolean isShow) {
        isControlsShow = isShow;
        updateControlsVisibility();
    }

    private void applyVisibility() {
        // Formats the current time as 24-hour HH:mm in the default locale, e.g. 09:05. Nothing
        // else in this class updates the text, so it changes only on the next setSelected(true).
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

        if (timeText != null) {
            timeText.setText(time);
        }
    }

    private void updateControlsVisibility() {
        // All five controls switch together. GONE, unlike INVISIBLE, also gives up their layout
        // space.
        if (isControlsShow) {
            ViewUtils2.setVisibility(timeText, View.VISIBLE);
            ViewUtils2.setVisibility(batteryIcon, View.VISIBLE);
            ViewUtils2.setVisibility(backButton, View.VISIBLE);
            ViewUtils2.setVisibility(shareButton, View.VISIBLE);
            ViewUtils2.setVisibility(moreButton, View.VISIBLE);
        } else {
            ViewUtils2.setVisibility(timeText, View.GONE);
            ViewUtils2.setVisibility(batteryIcon, View.GONE);
            ViewUtils2.setVisibility(backButton, View.GONE);
            ViewUtils2.setVisibility(shareButton, View.GONE);
            ViewUtils2.setVisibility(moreButton, View.GONE);
        }
    }

    private void updateBatteryIcon() {
        if (batteryIcon == null) {
            return;
        }
        // Example: mPower 85 skips the 100 branch and matches 80..99, showing
        // native_m_battery_level_90. mPower 5 reaches the last branch and shows level_10. Values
        // above 100 match no branch and leave the icon unchanged.
        if (mPower == 100) {
            batteryIcon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_100, "drawable", "native_m_battery_level_100"));
            return;
        }

        if (mPower < LEVEL_FULL && mPower >= LEVEL_GOOD) {
            batteryIcon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_90, "drawable", "native_m_battery_level_90"));
            return;
        }

        if (mPower < LEVEL_GOOD && mPower >= LEVEL_MID) {
            batteryIcon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_70, "drawable", "native_m_battery_level_70"));
            return;
        }

        if (mPower < LEVEL_MID && mPower >= LEVEL_LOW) {
            batteryIcon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_50, "drawable", "native_m_battery_level_50"));
            return;
        }

        if (mPower < LEVEL_LOW && mPower >= LEVEL_CRITICAL) {
            batteryIcon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_30, "drawable", "native_m_battery_level_30"));
            return;
        }

        if (mPower < LEVEL_CRITICAL) {
            batteryIcon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_10, "drawable", "native_m_battery_level_10"));
        }
    }

    private void registerBatteryReceiver(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Registration uses the application context, and unregisterBatteryReceiver undoes it on
        // the application context too, so both calls target the same context.
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            ZeusTransformUtils.registerReceiver((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), mBatteryReceiver, filter, "com.byted.rewardx");
        }
    }

    public void unregisterBatteryReceiver(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Clearing the field after unregistering lets a later attach register a fresh receiver.
        if (mBatteryReceiver != null) {
            ZeusTransformUtils.unregisterReceiver((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), mBatteryReceiver, "com.byted.rewardx");
            mBatteryReceiver = null;
        }
    }

    /**
     * 电池电量广播接收器
     */
    public class BatteryReceiver extends PluginBroadcastReceiver {

        public BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
            // level and scale come from the ACTION_BATTERY_CHANGED extras. Bundle.getInt gives 0
            // for a missing key.
            int level = intent.getExtras().getInt("level");
            int scale = intent.getExtras().getInt("scale");

            // Integer division gives a whole percentage. Example: level 45 of scale 50 gives 4500
            // / 50 = 90, which updateBatteryIcon maps to native_m_battery_level_90.
            int power = level * 100 / scale;
            // As an inner class, the receiver writes the outer toolbar's mPower, which setSelected
            // later redraws from.
            mPower = power;
            updateBatteryIcon();
            VideoLogger.getInstance().log("battery: " + power, false);
        }
    }
}
