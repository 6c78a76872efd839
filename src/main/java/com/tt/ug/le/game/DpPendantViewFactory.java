package com.tt.ug.le.game;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.tt.ug.reward.game.PendantView;
import com.tt.ug.reward.game.PrivacyManager;
import com.tt.ug.reward.game.PrivacyStatus;

/**
 * Makes the pendant view for a content-SDK (DP) scene and ties it to the DP timers: while the
 * view's window has focus its scene is the focus scene, and on the feed (1011, 1012) and grid
 * (1002) lists the list timer runs, posting the list's tip message after LIST_TIP_SECONDS. When
 * the news detail (1021) pendant goes away its detail timer stops.
 */
public class DpPendantViewFactory {
    /** Seconds on a list before its tip is shown. */
    public static final int LIST_TIP_SECONDS = 30;

    private final DpPendantTimers timers;

    public DpPendantViewFactory(DpPendantTimers timers) {
        this.timers = timers;
    }

    public View createPendantView(Context context, final int scene) {
        IFloatPendantView pendant = null;
        if (PrivacyManager.getStatus() == PrivacyStatus.INCLUDE_STATUS) {
            ILuckyCatService service = (ILuckyCatService) ZeusTransformUtils.preCheckCast(
                    ServiceManager.getInstance().getService(ILuckyCatService.class), ILuckyCatService.class, "com.byted.rewardx");
            if (service != null) {
                pendant = service.createPendantView(context, "dp_" + scene);
            }
        }
        PendantView view = new PendantView(context, pendant);
        final int listMessage = listMessage(scene);
        final ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    timers.setFocusScene(scene);
                }
                if (listMessage != 0) {
                    timers.stopListTimer();
                    if (hasFocus) {
                        timers.startListTimer(LIST_TIP_SECONDS, listMessage);
                    }
                }
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
                if (v.hasWindowFocus()) {
                    focusListener.onWindowFocusChanged(true);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
                if (listMessage != 0) {
                    timers.stopListTimer();
                }
                if (scene == 1021) {
                    timers.stopDetailTimer(false);
                }
            }
        });
        return view;
    }

    /** The tip message of a list scene (what DPCallback.handleMsg handles), 0 for other scenes. */
    private static int listMessage(int scene) {
        if (scene == 1011 || scene == 1012) {
            return 1011;
        }
        if (scene == 1002) {
            return 1002;
        }
        return 0;
    }
}
