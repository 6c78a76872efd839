/*
 * Runs the red packet flow against the test server from RewardServerTestBase, which supplies app,
 * server, device(), waitFor and nextStarted. tryShowRedPacket starts the popup, its open button
 * starts the done dialog, and the done button leads to a withdraw result; each activity is built
 * from the intent the step before started. The callback writes show, click, open and end events as
 * strings into the events list. The tests assert on those strings and on the server device's
 * balance and withdrawals.
 */
package com.bytedance.ug.sdk.luckycat.impl.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.byted.rewardx.R;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType;
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity;
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDoneDialogActivity;
import com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity;
import com.tt.ug.reward.game.RewardServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class RedPacketFlowTest extends RewardServerTestBase {
    /**
     * A copy-on-write list, so waitFor can read it while callbacks add to it; the entries look
     * like "show RED_DONE" or "end STATUS_UNKNOWN".
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Close and dismiss are not recorded, and a click records only its action, not the dialog
     * type.
     */
    private final IRedCallback callback = new IRedCallback() {
        @Override
        public void onShow(DialogType type) {
            events.add("show " + type);
        }

        @Override
        public void onClick(DialogType type, String action) {
            events.add("click " + action);
        }

        @Override
        public void onCloseClick(DialogType type) {
        }

        @Override
        public void onOpenClick() {
            events.add("open");
        }

        @Override
        public void onDismiss(DialogType type) {
        }

        @Override
        public void onEnd(EndStatus status) {
            events.add("end " + status);
        }
    };

    /**
     * The server grants 1.88, which the dialog shows as "1.88" and the device stores as 188 in its
     * rmb balance. Closing the done dialog ends with STATUS_REWARD_SUCCESS_USER_CANCEL.
     */
    @Test
    public void openedRedPacketShowsTheAmountTheServerGave() throws Exception {
        RedPacketDoneDialogActivity done = openRedPacket();

        assertEquals("1.88", text(done, R.id.pangrowth_dialog_redpacket_done_money_text));
        assertEquals(188, device().balance("rmb"));
        assertTrue(events.contains("open"));
        assertTrue(events.contains("show RED_DONE"));
        done.findViewById(R.id.pangrowth_dialog_redpacket_done_close).performClick();
        assertTrue(events.contains("end STATUS_REWARD_SUCCESS_USER_CANCEL"));
    }

    @Test
    public void noRedPacketWhenTheDeviceHadOne() throws Exception {
        device().redPacketTaken = true;

        service().tryShowRedPacket(app, callback);
        // The answer comes back asynchronously, so the test polls until the first event arrives
        // instead of reading at once.
        waitFor(() -> !events.isEmpty());

        assertEquals("end STATUS_UNKNOWN", events.get(0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * With a package of that name installed, the done button takes the authorising channel. The
     * result shows 1.88 with the withdraw_type_title_alipay channel title, the device gains an
     * alipayUserId, and the rmb balance falls from 188 to 0.
     */
    @Test
    public void withdrawToAlipayAuthorisesThenShowsTheResult() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        RedPacketDoneDialogActivity done = openRedPacket();

        done.findViewById(R.id.pangrowth_dialog_redpacket_done_btn).performClick();
        WithDrawResultDialogActivity result = build(WithDrawResultDialogActivity.class, nextStarted(WithDrawResultDialogActivity.class));

        assertEquals("1.88", text(result, R.id.pangrowth_dialog_withdraw_money_text));
        assertEquals(app.getString(R.string.withdraw_type_title_alipay), text(result, R.id.withdraw_channel_hint));
        assertNotNull(device().alipayUserId);
        assertEquals(0, device().balance("rmb"));
        result.findViewById(R.id.pangrowth_dialog_redpacket_done_close).performClick();
        assertTrue(events.contains("end STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS"));
    }

    @Test
    public void withdrawToWechatSignsInThenShowsTheResult() throws Exception {
        // The take_cash_weixin key selects the other channel, recorded on the device as withdrawal
        // weixin_1, and the balance again falls from 188 to 0.
        server.state.takeCashTaskKey = "take_cash_weixin";
        RedPacketDoneDialogActivity done = openRedPacket();

        done.findViewById(R.id.pangrowth_dialog_redpacket_done_btn).performClick();
        WithDrawResultDialogActivity result = build(WithDrawResultDialogActivity.class, nextStarted(WithDrawResultDialogActivity.class));

        assertEquals("1.88", text(result, R.id.pangrowth_dialog_withdraw_money_text));
        assertEquals("[weixin_1]", device().withdrawals.toString());
        assertEquals(0, device().balance("rmb"));
        result.findViewById(R.id.pangrowth_dialog_redpacket_done_close).performClick();
    }

    /**
     * After opening, the balance is cut by 100, from 188 to 88, which is below the 1.88 on offer.
     * The withdraw is refused: the flow ends with WITHDRAW_FAIL, 88 stays, and the done dialog
     * finishes.
     */
    @Test
    public void withdrawOverTheBalanceIsRefused() throws Exception {
        server.state.takeCashTaskKey = "take_cash_weixin";
        RedPacketDoneDialogActivity done = openRedPacket();
        device().credit("rmb", -100);

        done.findViewById(R.id.pangrowth_dialog_redpacket_done_btn).performClick();
        waitFor(() -> events.contains("end STATUS_REWARD_SUCCESS_WITHDRAW_FAIL"));

        assertTrue(events.contains("end STATUS_REWARD_SUCCESS_WITHDRAW_FAIL"));
        assertEquals(88, device().balance("rmb"));
        assertTrue(done.isFinishing());
    }

    /**
     * Serves an HTML body on the redpack_popup done route, so the open click gets a reply it
     * cannot read as JSON and the flow ends with STATUS_UNKNOWN.
     */
    @Test
    public void redDoneBodyThatIsNotJsonEndsTheRedPacket() throws Exception {
        server.fileRoute("/luckycat/open/v1/task/done/redpack_popup", (path, query, body) -> "<html>busy</html>".getBytes());

        clickOpen();
        waitFor(() -> events.contains("end STATUS_UNKNOWN"));

        assertTrue(events.contains("end STATUS_UNKNOWN"));
    }

    /**
     * Answers code 0 and "success" with null data, which also ends the flow with STATUS_UNKNOWN.
     */
    @Test
    public void redDoneWithoutDataEndsTheRedPacket() throws Exception {
        server.route("/luckycat/open/v1/task/done/redpack_popup", call -> RewardServer.luckycat(0, "success", null));

        clickOpen();
        waitFor(() -> events.contains("end STATUS_UNKNOWN"));

        assertTrue(events.contains("end STATUS_UNKNOWN"));
    }

    /**
     * Same steps as openRedPacket but with no amount check and no done dialog, for routes where
     * opening fails.
     */
    private void clickOpen() throws Exception {
        service().tryShowRedPacket(app, callback);
        RedPacketDialogActivity popup = build(RedPacketDialogActivity.class, nextStarted(RedPacketDialogActivity.class));
        popup.findViewById(R.id.pangrowth_dialog_red_packet_open).performClick();
    }

    /**
     * Shows the popup, checks that it offers "1.88yuan", clicks open, and returns the done dialog
     * built from the intent that the click started.
     */
    private RedPacketDoneDialogActivity openRedPacket() throws Exception {
        service().tryShowRedPacket(app, callback);
        RedPacketDialogActivity popup = build(RedPacketDialogActivity.class, nextStarted(RedPacketDialogActivity.class));
        assertEquals("1.88yuan", text(popup, R.id.pangrowth_dialog_red_packet_amount));
        popup.findViewById(R.id.pangrowth_dialog_red_packet_open).performClick();
        return build(RedPacketDoneDialogActivity.class, nextStarted(RedPacketDoneDialogActivity.class));
    }

    private static ILuckyCatService service() {
        return ServiceManager.getInstance().getService(ILuckyCatService.class);
    }

    /**
     * Fails with the activity's name when no start was recorded, rather than passing a null intent
     * on to Robolectric.
     */
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The id must name a TextView in that activity, otherwise the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
