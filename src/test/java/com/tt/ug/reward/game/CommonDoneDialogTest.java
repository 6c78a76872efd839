/*
 * Checks that binding a reward model shows the completion dialog with two of the model's fields
 * joined by a space as its title, the bottom button visible with its label, and that clicking the
 * confirm button closes the dialog. A Robolectric activity serves as the dialog's context.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.byted.rewardx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDoneDialogTest {

    @Test
    public void bindShowsTheResultWithItsBottomButtonAndOkDismisses() {
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDoneDialog dialog = new CommonDoneDialog(activity);

        // "Done" and "20 gold" are expected as the title "Done 20 gold"; the non-empty "More
        // tasks" text is expected to make the bottom button visible with that label.
        dialog.bind(new RewardModel(0, "Done", "20 gold", "", "", "More tasks", "sslocal://tasks", "", 0, 0, false));

        assertTrue(dialog.isShowing());
        assertEquals("Done 20 gold", ((TextView) dialog.findViewById(R.id.pangrowth_tv_dialog_common_done_title)).getText().toString());
        TextView bottom = dialog.findViewById(R.id.pangrowth_tv_dialog_common_done_btm_btn);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("More tasks", bottom.getText().toString());
        TextView ok = dialog.findViewById(R.id.pangrowth_tv_dialog_common_done_btn);
        assertEquals("好的", ok.getText().toString());

        // performClick runs the click listener at once on this thread, so isShowing can be checked
        // on the next line.
        ok.performClick();
        assertFalse(dialog.isShowing());
    }
}
