/*
 * Connects an invite-code dialog to its model: the constructor passes the dialog the model plus a
 * callback, and showDialog shows it and logs a show event. On confirm or close the callback
 * dismisses the dialog and logs the matching event under "invitation_code"; a confirm with
 * redirect false also opens the model's schema in the stored activity through SchemaRouter.
 * initDialog runs only in the constructor, and a null dialog skips both init and show.
 */
package com.tt.ug.reward.game;

import android.app.Activity;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel;
import com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog;

public class InviteCodeDialogPresenter {

    private InviteCodeModel inviteCodeModel;
    private IInviteCodeDialog dialog;
    Activity activity;
    private IInviteCodeDialog.IInviteCodeDialogCallback callback;

    public InviteCodeDialogPresenter(Activity activity, InviteCodeModel inviteCodeModel,
                                     IInviteCodeDialog dialog) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, android.app.Activity.class, "com.byted.rewardx");
        dialog = (IInviteCodeDialog) ZeusTransformUtils.wrapperContextForParams(dialog, com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog.class, "com.byted.rewardx");
        this.activity = ZeusTransformUtils.wrapperContext2Activity(activity, "com.byted.rewardx");
        this.inviteCodeModel = inviteCodeModel;
        this.dialog = dialog;
        this.inviteCodeModel = inviteCodeModel;
        // The dialog parameter is reassigned above, so the anonymous callback cannot capture it;
        // this separate local gives it a capturable reference.
        IInviteCodeDialog callbackDialog = (IInviteCodeDialog) ZeusTransformUtils.wrapperContextForParams(this.dialog, com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog.class, "com.byted.rewardx");
        callback = new IInviteCodeDialog.IInviteCodeDialogCallback() {
            @Override
            public void onOkClick(boolean redirect) {
                if (callbackDialog != null) {
                    callbackDialog.dismiss();
                }
                EventTracker.logDialogConfirm("invitation_code");
                // With redirect true the click only dismisses and logs; no schema is opened.
                if (!redirect) {
                    String schema = inviteCodeModel.getSchema();
                    // The activity is read from the field when the click happens, then wrapped and
                    // cast before routing.
                    SchemaRouter.getInstance().openSchema((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(InviteCodeDialogPresenter.this.activity, "com.byted.rewardx"), android.app.Activity.class, "com.byted.rewardx"), schema);
                }
            }

            @Override
            public void onCloseClick() {
                if (callbackDialog != null) {
                    callbackDialog.dismiss();
                }
                EventTracker.logDialogClose("invitation_code");
            }

            @Override
            public void onDismiss() {

            }
        };
        if (this.dialog != null) {
            this.dialog.initDialog(inviteCodeModel, callback);
        }

    }

    public void showDialog() {
        if (dialog != null)
            dialog.show();
        // The show event is logged even when the dialog is null and nothing appears.
        EventTracker.logDialogShow("invitation_code");
    }


}
