// Stand-in for the content SDK (DP, com.bytedance.sdk.dp): keeps the luck (reward pendant)
// callback and the draw-video content and ad listeners the code registers (grid and news ones are
// taken and not kept); the getters are how the SDK's pages (or a test acting for them) reach them.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class DPLuck {
    private static volatile Callback callback;
    private static volatile IDPLuckListener drawListener;
    private static volatile IDPAdListener drawAdListener;

    private DPLuck() {
    }

    public static void callback(Callback cb) {
        callback = cb;
    }

    public static void drawListener(IDPLuckListener listener) {
        drawListener = listener;
    }

    public static void gridListener(IDPLuckListener listener) {
    }

    public static void newsListener(IDPLuckListener listener) {
    }

    public static void drawAdListener(IDPAdListener listener) {
        drawAdListener = listener;
    }

    public static void gridAdListener(IDPAdListener listener) {
    }

    public static Callback getCallback() {
        return callback;
    }

    public static IDPLuckListener getDrawListener() {
        return drawListener;
    }

    public static IDPAdListener getDrawAdListener() {
        return drawAdListener;
    }

    /**
     * Asked by the SDK's pages: the pendant view for a scene id, the page fragments, and a tip
     * notice.
     */
    public interface Callback {
        View getLuckView(Context context, int id);

        void setVideoFragment(Fragment fragment);

        void setFeedFragment(Fragment fragment);

        void setGridFragment(Fragment fragment);

        void onNotifyToast();
    }
}
