/*
 * Base for a piece of UI that a subclass describes by a layout resource and a view id. inflate
 * adds the layout to a root and keeps the view with that id. The view is shown only while both
 * available and selected are true; each setter stores its flag and then reapplies the combined
 * visibility.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public abstract class ViewPart {
    public boolean available;
    public View view;
    public boolean selected;

    public abstract int getLayoutResId();

    public abstract int getViewId();

    private void applyVisibility() {
        // 0 is VISIBLE and 8 is GONE; for example, available true and selected false gives 8, and
        // the view takes no space.
        ViewUtils2.setVisibility(this.view, this.available && this.selected ? 0 : 8);
    }

    public void inflate(Context context, ViewGroup root) {
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        if (context2 != null) {
            ZeusTransformUtils.inflate(LayoutInflater.from(context2), getLayoutResId(), root, "com.byted.rewardx");
            // When the context is null, nothing is inflated and view stays null.
            this.view = root.findViewById(getViewId());
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        applyVisibility();
    }

    public void setAvailable(boolean available) {
        this.available = available;
        applyVisibility();
    }

    public boolean isShown() {
        return ViewUtils2.isVisible(this.view);
    }

    /**
     * Empty hook for subclasses to release what they hold.
     */
    public void onRelease() {
    }
}
