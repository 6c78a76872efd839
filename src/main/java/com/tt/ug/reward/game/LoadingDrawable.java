/*
 * Stacks a PathIconDrawable over an IndeterminateCircularProgressDrawable in a LayerDrawableBase,
 * and forwards the Activatable state to whatever getCurrent() returns, cast to Activatable. The
 * context is wrapped once and passed to both layers.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.impl.view.loading.IndeterminateCircularProgressDrawable;

public class LoadingDrawable extends LayerDrawableBase implements Activatable,
        TintableDrawable {

    public LoadingDrawable(Context context) {
        super(createLayers((Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewardx")));
    }

    private static Drawable[] createLayers(Context context) {
        // Array order sets layer order: the path icon comes first and the progress drawable
        // second.
        return new Drawable[] {
                new PathIconDrawable(context),
                new IndeterminateCircularProgressDrawable(context)
        };
    }

    @Override
    public boolean isActive() {
        return getCheckableCurrent().isActive();
    }

    @Override
    public void setActive(boolean active) {
        getCheckableCurrent().setActive(active);
    }

    /**
     * isActive and setActive both look up the current drawable on every call, so they follow
     * whichever drawable is current at that moment.
     */
    private Activatable getCheckableCurrent() {
        return (Activatable) ZeusTransformUtils.preCheckCast(getCurrent(), Activatable.class, "com.byted.rewardx");
    }

}
