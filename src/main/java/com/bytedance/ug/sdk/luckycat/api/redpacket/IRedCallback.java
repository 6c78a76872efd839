package com.bytedance.ug.sdk.luckycat.api.redpacket;

/**
 * 红包流程回调：each dialog of the flow reports its events with its {@link DialogType}, and the
 * flow ends with one {@link #onEnd(EndStatus)}.
 */
public interface IRedCallback {

    void onShow(DialogType type);

    /**
     * @param action the button clicked, e.g. "ok", "ad", "withdraw"
     */
    void onClick(DialogType type, String action);

    void onCloseClick(DialogType type);

    /** The red packet was opened. */
    void onOpenClick();

    void onDismiss(DialogType type);

    void onEnd(EndStatus status);
}
