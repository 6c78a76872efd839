/*
 * Tests the privacy gate. PrivacyHelper.checkPrivacy either starts PrivacyDialogActivity to ask
 * for consent or, once consent is recorded, answers the gate callback at once. Each test clears
 * the static consent flag by reflection and feeds settings that turn the policy dialog on. It then
 * drives the started page through Robolectric and taps its agree button, while the answers list
 * records each gate callback in order.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.byted.rewardx.R;
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest extends RewardServerTestBase {
    private final List<String> answers = new CopyOnWriteArrayList<>();

    /**
     * The gate records "agree" from a() and "disagree" from b(), so the answers list shows which
     * path the helper took.
     */
    private final PrivacyDialogActivity.b gate = new PrivacyDialogActivity.b() {
        @Override
        public void a() {
            answers.add("agree");
        }

        @Override
        public void b() {
            answers.add("disagree");
        }
    };

    @Test
    public void privacyDialogShowsAndTheGatePassesAfterConsent() throws Exception {
        // privacyAgree is static and keeps its value across tests, so it is reset to false to
        // force the dialog path.
        Field agreed = PrivacyHelper.class.getDeclaredField("privacyAgree");
        agreed.setAccessible(true);
        agreed.set(null, false);
        LuckyCatSettingsManager.INSTANCE.executeSettingsData(new JSONObject().put("settings", new JSONObject()
                .put("is_show_privacy_policy", true).put("privacy_policy_content", "Read the <a href=\"https://p.example/policy\">policy</a>")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        PrivacyHelper.INSTANCE.checkPrivacy(host, gate);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        PrivacyDialogActivity page = Robolectric.buildActivity(PrivacyDialogActivity.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The HTML link markup is dropped from the shown text, leaving only its words.
        assertEquals("Read the policy", ((TextView) dialog.findViewById(R.id.tv_privacy)).getText().toString());
        // The gate has not answered yet; it waits for the user's tap.
        assertTrue(answers.isEmpty());

        dialog.findViewById(R.id.iv_agree).performClick();
        assertEquals("[agree]", answers.toString());
        // Agreeing both answers the gate and finishes the page.
        assertTrue(page.isFinishing());

        // With consent now recorded, a second check answers at once and starts no activity.
        PrivacyHelper.INSTANCE.checkPrivacy(host, gate);
        assertEquals("[agree, agree]", answers.toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void recreatedPrivacyPageClosesOnAgree() throws Exception {
        Field agreed = PrivacyHelper.class.getDeclaredField("privacyAgree");
        agreed.setAccessible(true);
        agreed.set(null, false);
        LuckyCatSettingsManager.INSTANCE.executeSettingsData(new JSONObject().put("settings", new JSONObject()
                .put("is_show_privacy_policy", true).put("privacy_policy_content", "Read the policy")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyHelper.INSTANCE.checkPrivacy(host, gate);

        // recreate() rebuilds the page as after a configuration change. The dialog of the new
        // instance must still finish its own page when agree is tapped.
        PrivacyDialogActivity page = Robolectric.buildActivity(PrivacyDialogActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().recreate().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_agree).performClick();
        assertTrue(page.isFinishing());
    }
}
