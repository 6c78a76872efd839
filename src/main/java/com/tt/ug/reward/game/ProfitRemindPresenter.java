/*
 * Connects a profit-reminder dialog to its ProfitRemindModel, following the same
 * construct-then-show pattern as the other dialog presenters. When the dialog is non-null, the
 * constructor gives it the model plus a callback. On confirm or close the callback dismisses the
 * dialog and logs under "profit_remind"; a confirm with redirect false also opens the model's
 * friend URL in the activity captured at construction. showDialog shows the dialog when present
 * and always logs the show event.
 */
package com.tt.ug.reward.game;

import android.app.Activity;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel;
import com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog;

public class ProfitRemindPresenter {

    /**
     * This field is package-private, and the confirm callback reads it at click time, so
     * reassigning it before the click changes which friend URL opens.
     */
    ProfitRemindModel profitRemindModel;
    private IProfitRemindDialog dialog;

    public ProfitRemindPresenter(Activity activity, ProfitRemindModel profitRemindModel,
                                 IProfitRemindDialog dialog) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, android.app.Activity.class, "com.byted.rewardx");
        dialog = (IProfitRemindDialog) ZeusTransformUtils.wrapperContextForParams(dialog, com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog.class, "com.byted.rewardx");
        this.profitRemindModel = profitRemindModel;
        this.dialog = dialog;
        if (this.dialog != null) {
            // The reassigned parameters cannot be captured by the anonymous callback, so wrapped
            // copies are held in these locals.
            IProfitRemindDialog callbackDialog = (IProfitRemindDialog) ZeusTransformUtils.wrapperContextForParams(this.dialog, com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog.class, "com.byted.rewardx");
            Activity callbackActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, android.app.Activity.class, "com.byted.rewardx");
            this.dialog.initDialog(profitRemindModel, new IProfitRemindDialog.IProfitRemindDialogCallback() {
                @Override
                public void onOkClick(boolean redirect) {
                    if (callbackDialog != null) {
                        callbackDialog.dismiss();
                    }
                    EventTracker.logDialogConfirm("profit_remind");
                    if (!redirect) {
                        // The URL comes from the field, not the constructor argument, so it
                        // reflects the model stored when the click happens.
                        SchemaRouter.getInstance().openSchema(callbackActivity, ProfitRemindPresenter.this.profitRemindModel.getFriendUrl());
                    }
                }

                @Override
                public void onCloseClick() {
                    if (callbackDialog != null) {
                        callbackDialog.dismiss();
                    }
                    EventTracker.logDialogClose("profit_remind");
                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    public void showDialog() {
        if (dialog != null)
            dialog.show();
        // Logged even when the dialog is null.
        EventTracker.logDialogShow("profit_remind");
    }
}
