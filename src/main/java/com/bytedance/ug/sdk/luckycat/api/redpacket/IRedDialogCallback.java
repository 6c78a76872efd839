package com.bytedance.ug.sdk.luckycat.api.redpacket;

import java.util.Map;

/**
 * 红包弹窗回调。
 */
public interface IRedDialogCallback {

    /** The dialog was not shown; reason may be null. */
    void notShow(Reason reason);

    void onShow();

    void onDismiss();

    void onOkClick();

    void onCloseClick();

    /** The flow is over; params may be null. */
    void onEnd(EndStatus endStatus, Map<String, String> params);
}
