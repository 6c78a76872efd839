// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): a loaded full-screen video ad; showing it
// plays it through: shown, video complete, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public final class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub it calls show, complete and close at once, unlike the ad SDK, which plays the
     * video and reports as it goes.
     */
    public void showFullScreenVideoAd(Activity activity) {
        Log.d("TTFullScreenVideoAd", "show " + codeId + " on " + activity);
        FullScreenVideoAdInteractionListener l = listener;
        if (l != null) {
            l.onAdShow();
            l.onVideoComplete();
            l.onAdClose();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
