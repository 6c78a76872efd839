// Stand-in for the second ad SDK (com.bykv.vk.openvk): a loaded express banner ad. render() makes
// its view and plays it through: rendered, shown, then the user dislikes it through the dislike
// dialog bound with setDislikeCallback.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class TTNtExpressObject {
    /** Interaction type of an express ad that opens a landing page. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final VfSlot slot;
    private NtInteractionListener listener;
    private TTVfDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalTime;

    TTNtExpressObject(Context context, VfSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /**
     * In this stub the interval is only logged by render, while the real banner uses it to rotate
     * its ads.
     */
    public void setSlideIntervalTime(int intervalMillis) {
        slideIntervalTime = intervalMillis;
    }

    public void setExpressInteractionListener(NtInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        Log.d("TTNtExpressObject", "render " + slot.getCodeId() + ", slide interval " + slideIntervalTime);
        View view = new View(context);
        float width = slot.getExpressWidth();
        float height = slot.getExpressHeight();
        view.setLayoutParams(new ViewGroup.LayoutParams(dp(width), height > 0 ? dp(height) : ViewGroup.LayoutParams.WRAP_CONTENT));
        NtInteractionListener l = listener;
        if (l != null) {
            l.onRenderSuccess(view, width, height);
            l.onShow(view, INTERACTION_TYPE_BROWSER);
        }
        // In this stub the dislike callbacks fire right after render, with the first option
        // picked, while the real SDK calls them only when the user opens the dislike dialog and
        // chooses.
        TTVfDislike.DislikeInteractionCallback dislike = dislikeCallback;
        if (dislike != null) {
            dislike.onShow();
            dislike.onSelected(0, "not interested", false);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface NtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
