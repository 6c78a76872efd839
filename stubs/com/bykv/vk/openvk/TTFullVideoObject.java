// Stand-in for the second ad SDK (com.bykv.vk.openvk): a loaded full-screen video ad; showing it
// plays it through: shown, video complete, closed.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.util.Log;

public final class TTFullVideoObject {
    private final String codeId;
    private FullVideoVsInteractionListener listener;

    TTFullVideoObject(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullVideoVs(Activity activity) {
        Log.d("TTFullVideoObject", "show " + codeId + " on " + activity);
        FullVideoVsInteractionListener l = listener;
        if (l != null) {
            l.onShow();
            l.onVideoComplete();
            l.onClose();
        }
    }

    public interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
