package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;

/**
 * The reward pendant placed in a content-SDK (DP) page: holds the float pendant the LuckyCat
 * service made for the page. install shows a tip on it, release takes the tip away.
 */
public class PendantView extends FrameLayout {

    private final IFloatPendantView pendant;

    /** pendant may be null (no pendant for the page); the view then stays empty. */
    public PendantView(Context context, IFloatPendantView pendant) {
        super(context);
        this.pendant = pendant;
        if (pendant instanceof View) {
            addView((View) pendant, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Shows tip on the pendant for duration ms. */
    public void install(String tip, long duration) {
        if (pendant != null) {
            pendant.showTips(tip, duration);
        }
    }

    public void release() {
        if (pendant != null) {
            pendant.hideTips();
        }
    }
}
