/*
 * Connects a pop-up dialog to its RedPacketPopUpInfo. When the dialog is non-null, the constructor
 * gives it the info plus a callback. On confirm or close the callback dismisses the dialog and
 * logs under "pop_up"; a confirm with redirect false also opens the info's redirectUrl in the
 * activity passed at construction. showDialog shows the dialog when present and always logs a show
 * event.
 */
package com.tt.ug.reward.game;

import android.app.Activity;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;

public class PopUpDialogPresenter {
    private RedPacketPopUpInfo popUpInfo;
    private IPopUpInfoDialog dialog;

    public PopUpDialogPresenter(Activity context, RedPacketPopUpInfo popUpInfo,
                                IPopUpInfoDialog dialog) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, android.app.Activity.class, "com.byted.rewardx");
        dialog = (IPopUpInfoDialog) ZeusTransformUtils.wrapperContextForParams(dialog, com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog.class, "com.byted.rewardx");
        this.popUpInfo = popUpInfo;
        this.dialog = dialog;
        // With a null dialog, no callback is registered and showDialog only logs.
        if (this.dialog != null) {
            // Both parameters were reassigned above, so the callback cannot capture them; these
            // locals hold wrapped references it can use.
            IPopUpInfoDialog callbackDialog = (IPopUpInfoDialog) ZeusTransformUtils.wrapperContextForParams(this.dialog, com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog.class, "com.byted.rewardx");
            Activity callbackActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, android.app.Activity.class, "com.byted.rewardx");
            this.dialog.initDialog(popUpInfo, new IPopUpInfoDialog.IPopUpInfoDialogCallback() {
                @Override
                public void onOkClick(boolean redirect) {
                    if (callbackDialog != null) {
                        callbackDialog.dismiss();
                    }
                    EventTracker.logDialogConfirm("pop_up");
                    if (!redirect) {
                        // redirectUrl is read when the click happens, so any change to the info
                        // object before then takes effect.
                        String schema = popUpInfo.redirectUrl;
                        SchemaRouter.getInstance().openSchema(callbackActivity, schema);
                    }
                }

                @Override
                public void onCloseClick() {
                    if (callbackDialog != null) {
                        callbackDialog.dismiss();
                    }
                    EventTracker.logDialogClose("pop_up");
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

        // This runs whether or not a dialog exists.
        EventTracker.logDialogShow("pop_up");

    }
}
