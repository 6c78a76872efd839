// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): a loaded express (banner or native) ad.
// render() makes its view and plays it through: rendered, shown; the user then dislikes a banner at
// once, and a native ad when its view is tapped, through the dislike dialog bound with
// setDislikeCallback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class TTNativeExpressAd {
    /** Interaction type of an express ad that opens a landing page. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final AdSlot slot;
    private final boolean banner;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, AdSlot slot, boolean banner) {
        this.context = context;
        this.slot = slot;
        this.banner = banner;
    }

    public void setSlideIntervalTime(int intervalMillis) {
        slideIntervalTime = intervalMillis;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        Log.d("TTNativeExpressAd", "render " + slot.getCodeId() + ", slide interval " + slideIntervalTime);
        View view = new View(context);
        float width = slot.getExpressWidth();
        float height = slot.getExpressHeight();
        view.setLayoutParams(new ViewGroup.LayoutParams(dp(width), height > 0 ? dp(height) : ViewGroup.LayoutParams.WRAP_CONTENT));
        ExpressAdInteractionListener l = listener;
        if (l != null) {
            l.onRenderSuccess(view, width, height);
            l.onAdShow(view, INTERACTION_TYPE_BROWSER);
        }
        if (banner) {
            dislike();
        } else {
            view.setOnClickListener(v -> dislike());
        }
    }

    private void dislike() {
        TTAdDislike.DislikeInteractionCallback dislike = dislikeCallback;
        if (dislike != null) {
            dislike.onShow();
            dislike.onSelected(0, "not interested", false);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
