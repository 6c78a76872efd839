/*
 * Checks that the presenter shows a host-supplied pop-up dialog and that both of its buttons
 * dismiss it. A fake dialog records each show and dismiss call in order and keeps the callback
 * that the presenter passes to initDialog, so the test can press OK and close through that
 * callback.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopUpDialogPresenterTest {

    @Test
    public void hostDialogIsShownAndItsButtonsDismissIt() {
        List<String> calls = new ArrayList<>();
        // One-element array so the anonymous dialog can store the callback it receives. It stays
        // null until initDialog runs, so showDialog must be called before either click.
        IPopUpInfoDialog.IPopUpInfoDialogCallback[] callback = new IPopUpInfoDialog.IPopUpInfoDialogCallback[1];
        IPopUpInfoDialog hostDialog = new IPopUpInfoDialog() {
            @Override
            public void initDialog(RedPacketPopUpInfo popUpInfo, IPopUpInfoDialogCallback cb) {
                callback[0] = cb;
            }

            @Override
            public void show() {
                calls.add("show");
            }

            @Override
            public void dismiss() {
                calls.add("dismiss");
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new PopUpDialogPresenter(activity, new RedPacketPopUpInfo(), hostDialog).showDialog();
        callback[0].onOkClick(true);
        callback[0].onCloseClick();

        // One show, then one dismiss for each button press, in call order.
        assertEquals("[show, dismiss, dismiss]", calls.toString());
    }
}
