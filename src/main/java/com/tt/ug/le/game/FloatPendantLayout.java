package com.tt.ug.le.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

/**
 * SDK 可用时的挂件容器：showPendant(entrance) 向 SDK 服务要该入口的金币悬浮挂件并放进来。
 */
public class FloatPendantLayout extends PendantLayout {

    public FloatPendantLayout(Context context) {
        super(context);
    }

    /**
     * Shows the float pendant of entrance in place of any earlier one. Nothing is shown when the
     * SDK service is missing or gives no pendant (pendant switched off, SDK not started).
     */
    public void showPendant(String entrance) {
        ILuckyCatService service = ServiceManager.getInstance().getService(ILuckyCatService.class);
        if (service == null) {
            return;
        }
        IFloatPendantView pendant = service.createPendantView(getContext(), entrance);
        if (pendant instanceof View) {
            removeAllViews();
            addView((View) pendant, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
