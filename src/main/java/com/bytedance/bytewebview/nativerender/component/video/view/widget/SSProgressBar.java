/*
 * A seek bar that cannot be clicked and that copies its laid-out width into the inherited barWidth
 * field after each layout pass.
 */
package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class SSProgressBar extends SSSeekBar {
    public SSProgressBar(Context context) {
        // Each constructor passes its arguments to the next one, ending in the three-argument
        // form, so setClickable(false) runs exactly once.
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet) null);
    }

    public SSProgressBar(Context context, AttributeSet attributeSet) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "com.byted.rewardx"), 0);
    }

    public SSProgressBar(Context context, AttributeSet attributeSet, int i) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "com.byted.rewardx"), i);
        // The bar is made non-clickable once the parent constructor has finished.
        setClickable(false);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Runs after the parent's layout, so barWidth is updated on every layout pass, including
        // size changes.
        this.barWidth = getWidth();
    }
}
