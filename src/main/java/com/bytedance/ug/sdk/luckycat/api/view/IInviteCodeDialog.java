package com.bytedance.ug.sdk.luckycat.api.view;

import com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel;

/**
 * 邀请码弹窗，由宿主实现。
 */
public interface IInviteCodeDialog {

    void initDialog(InviteCodeModel inviteCodeModel, IInviteCodeDialogCallback callback);

    void show();

    void dismiss();

    interface IInviteCodeDialogCallback {

        /** @param redirect true when the dialog has opened the target itself */
        void onOkClick(boolean redirect);

        void onCloseClick();

        void onDismiss();
    }
}
