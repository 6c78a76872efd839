package com.bytedance.ug.sdk.luckycat.api.push;

/**
 * 本地推送回调。Every method has an empty default, so a caller overrides only what it needs.
 * A push flow always ends with exactly one {@link #onEnd(EndStatus)}.
 */
public abstract class AbsPushCallback {

    /**
     * Called before the push is shown. Returning true stops it; the flow then ends with
     * {@link EndStatus#PUSH_INTERCEPTED}.
     */
    public boolean onIntercept(PushModel model) {
        return false;
    }

    public void onShow(PushModel model) {
    }

    public void onClick() {
    }

    public void onDismiss(DismissType dismissType) {
    }

    public void onEnd(EndStatus endStatus) {
    }
}
