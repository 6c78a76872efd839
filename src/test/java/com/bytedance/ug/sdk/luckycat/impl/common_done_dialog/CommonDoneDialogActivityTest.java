/*
 * Starts CommonDoneDialogActivity through its companion with a DoneDialogModel and builds the
 * activity from the recorded intent. It checks that the title joins the model's two texts with a
 * space, that the button reads 好的, and that clicking the button finishes the dialog.
 */
package com.bytedance.ug.sdk.luckycat.impl.common_done_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.byted.rewardx.R;
import com.tt.ug.le.game.DoneDialogModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonDoneDialogActivityTest {

    @Test
    public void doneDialogShowsTheTaskResultAndClosesOnOk() {
        Application app = RuntimeEnvironment.getApplication();
        // Of the model's arguments, only "Signed in" and "50 gold" appear in the checked title;
        // the rest are zero, empty or false.
        CommonDoneDialogActivity.Companion.startActivity(app,
                new DoneDialogModel(0, "Signed in", "50 gold", "", "", "", 0, 0, false));
        Intent started = shadowOf(app).getNextStartedActivity();

        CommonDoneDialogActivity dialog = Robolectric.buildActivity(CommonDoneDialogActivity.class, started).setup().get();
        TextView button = dialog.findViewById(R.id.pangrowth_tv_dialog_common_done_btn);
        assertEquals("Signed in 50 gold", ((TextView) dialog.findViewById(R.id.pangrowth_tv_dialog_common_done_title)).getText().toString());
        assertEquals("好的", button.getText().toString());
        assertFalse(dialog.isFinishing());

        button.performClick();
        assertTrue(dialog.isFinishing());
    }
}
