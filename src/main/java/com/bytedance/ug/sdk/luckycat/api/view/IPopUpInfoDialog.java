package com.bytedance.ug.sdk.luckycat.api.view;

import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;

/**
 * 红包弹窗，由宿主实现。
 */
public interface IPopUpInfoDialog {

    void initDialog(RedPacketPopUpInfo popUpInfo, IPopUpInfoDialogCallback callback);

    void show();

    void dismiss();

    interface IPopUpInfoDialogCallback {

        /** @param redirect true when the dialog has opened the target itself */
        void onOkClick(boolean redirect);

        void onCloseClick();

        void onDismiss();
    }
}
