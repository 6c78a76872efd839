package com.bytedance.ug.sdk.luckycat.api.view;

import com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel;

/**
 * 收益提醒弹窗，由宿主实现。
 */
public interface IProfitRemindDialog {

    void initDialog(ProfitRemindModel profitRemindModel, IProfitRemindDialogCallback callback);

    void show();

    void dismiss();

    interface IProfitRemindDialogCallback {

        /** @param redirect true when the dialog has opened the target itself */
        void onOkClick(boolean redirect);

        void onCloseClick();

        void onDismiss();
    }
}
