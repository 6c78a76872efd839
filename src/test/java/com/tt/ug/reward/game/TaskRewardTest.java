/*
 * Runs each reward task through the lucky-cat service's checkTaskReward and goReward against a
 * local reward server. It then checks the server's gold balance, the dialogs shown and the
 * activities started. setUp starts the SDK with this server as reward host, waits for its config,
 * reconfigures it and creates a host activity. check and go turn the service callbacks into arrays
 * that await polls for, so a test can read success results and failure codes in sequence. Some
 * tests override server routes to return non-JSON or altered answers.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.byted.rewardx.R;
import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance;
import com.tt.ug.le.game.RewardCallback;
import com.tt.ug.le.game.TaskRewardManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rewardserver.RewardServer;

/** Each task from checkTaskReward to goReward against the local reward server. */
@RunWith(RobolectricTestRunner.class)
public class TaskRewardTest {
    private RewardServer server;
    private ILuckyCatService service;
    private Activity activity;
    private RewardConfig config;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        server = new RewardServer().start();
        Map<String, Object> extra = new HashMap<>();
        extra.put("reward_host", server.getUrl());
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(() -> extra);
        config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        // Up to 100 rounds of 50 ms, idling the main looper, until the SDK's config is loaded.
        for (int i = 0; i < 100 && LuckyCatConfigManager.getInstance().getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ModuleConfigurer.INSTANCE.configure(app, config);
        service = ServiceManager.getInstance().getService(ILuckyCatService.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void treasureOpensShowsItsAmountAndCountsDownAndItsAdPaysOnce() throws Exception {
        // Status 0 means the task can be claimed now; after a claim the check returns 1.
        CheckRewardResult check = (CheckRewardResult) check("treasure")[0];
        assertEquals(0, check.getStatus());

        Object[] reward = go(check.getSchema());
        // On success the second element is the expose view, here the done dialog showing the 66
        // gold just paid.
        assertTrue(reward[1] instanceof ActivityExposeView);
        TextView title = ((ActivityExposeView) reward[1]).findViewById(R.id.pangrowth_tv_dialog_common_done_title);
        assertTrue(title.getText().toString().contains("66"));
        assertEquals(66, server.state.device(AppLog.getDid()).balance("gold"));

        // The box counts down until it opens again: the check says so, and the server refuses.
        CheckRewardResult again = (CheckRewardResult) check("treasure")[0];
        assertEquals(1, again.getStatus());
        JSONObject times = again.getExtra();
        // The countdown, next_time minus cur_time, exceeds 590. This matches the 00:09 or 00:10
        // label that the entrance test reads.
        assertTrue(times.getLong("next_time") - times.getLong("cur_time") > 590);
        // Claiming during the countdown fails with 10008.
        assertEquals(10008, go(again.getSchema())[1]);

        // "Watch again" plays the ad the box offered and claims its reward; a second claim is refused.
        ((ActivityExposeView) reward[1]).findViewById(R.id.pangrowth_tv_dialog_common_done_btn).performClick();
        // The done dialog's button plays the offered ad, and its reward takes the balance from 66
        // to 166.
        await(() -> server.state.device(AppLog.getDid()).balance("gold") == 166);
        AtomicReference<Object[]> repeat = new AtomicReference<>();
        // Claiming excitation_ad again directly is refused with 10006, and the balance stays at
        // 166.
        TaskRewardManager.requestReward("excitation_ad", new JSONObject(), true, new RewardCallback() {
            @Override
            public void onSuccess(RewardMoney reward) {
                repeat.set(new Object[] {reward});
            }

            @Override
            public void onFail(int code, String msg) {
                repeat.set(new Object[] {null, code});
            }
        }, new HashMap<>());
        assertEquals(10006, await(repeat)[1]);
        assertEquals(166, server.state.device(AppLog.getDid()).balance("gold"));
    }

    @Test
    public void treasureFailsWhenItsAnswerIsNotJson() throws Exception {
        CheckRewardResult check = (CheckRewardResult) check("treasure")[0];
        // The done endpoint now answers with HTML, so the claim fails with -1.
        server.fileRoute("/luckycat/open/v1/task/done/treasure_task", (path, query, body) -> "<html>502</html>".getBytes());
        assertEquals(-1, go(check.getSchema())[1]);
    }

    @Test
    public void signInFailsWhenItsDetailIsNotJson() throws Exception {
        CheckRewardResult check = (CheckRewardResult) check("sign_in")[0];
        // The sign-in detail answers with HTML here, which fails the claim with -100 rather than
        // -1.
        server.fileRoute("/luckycat/open/v1/task/sign_in_detail", (path, query, body) -> "<html>502</html>".getBytes());
        assertEquals(-100, go(check.getSchema())[1]);
    }

    @Test
    public void signInOnceADay() throws Exception {
        CheckRewardResult check = (CheckRewardResult) check("sign_in")[0];
        assertEquals(0, check.getStatus());

        Object[] reward = go(check.getSchema());
        // A sign-in success passes the done dialog as the expose view, and its title shows the 10
        // gold paid.
        TextView title = ((Dialog) reward[1]).findViewById(R.id.pangrowth_tv_dialog_signin_done_title);
        assertTrue(title.getText().toString().contains("10"));
        assertEquals(10, server.state.device(AppLog.getDid()).balance("gold"));

        // Already signed today: the check says so, and the claim only shows the done dialog.
        assertEquals(1, ((CheckRewardResult) check("sign_in")[0]).getStatus());
        // The same schema again still yields a dialog, but adds no gold.
        assertTrue(go(check.getSchema())[1] instanceof Dialog);
        assertEquals(10, server.state.device(AppLog.getDid()).balance("gold"));
    }

    @Test
    public void zlinkTaskRewardsThenOpensTheLink() throws Exception {
        CheckRewardResult check = (CheckRewardResult) check("crosszone_zlink_shop")[0];

        // The zlink success gives the extra JSON, with reward_amount 30 as a string, and starts a
        // view of the task's link from the activity.
        JSONObject reward = (JSONObject) go(check.getSchema())[0];
        assertEquals("30", reward.getString("reward_amount"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://z.example/shop", opened.getDataString());
        // A second claim of the same task is refused with 10006.
        assertEquals(10006, go(check.getSchema())[1]);
    }

    @Test
    public void zlinkTaskUrlKeepsItsOwnQuery() throws Exception {
        // Overrides the link for this task key on the server. Its query must reach the started
        // intent unchanged.
        server.state.linkTasks.put("crosszone_zlink_shop", "https://z.example/shop?item=7&from=task");
        CheckRewardResult check = (CheckRewardResult) check("crosszone_zlink_shop")[0];

        go(check.getSchema());
        assertEquals("https://z.example/shop?item=7&from=task", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void zlinkTaskOpensTheLinkFromTheApplicationContext() throws Exception {
        CheckRewardResult check = (CheckRewardResult) check("crosszone_zlink_shop")[0];

        // Started from the application rather than an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        go(RuntimeEnvironment.getApplication(), check.getSchema());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://z.example/shop", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void rewardVideoTaskPlaysTheAdBeforeItClaims() throws Exception {
        CheckRewardResult check = (CheckRewardResult) check("watch_video")[0];
        // The check's schema names the ad rit that goReward plays before claiming.
        assertTrue(check.getSchema().contains("rit_id=945000003"));

        JSONObject reward = (JSONObject) go(check.getSchema())[0];
        assertEquals(50, reward.getInt("reward_amount"));
        assertEquals(50, server.state.device(AppLog.getDid()).balance("gold"));
        // The server refuses a second claim.
        assertEquals(10006, go(check.getSchema())[1]);
        assertEquals(50, server.state.device(AppLog.getDid()).balance("gold"));
    }

    @Test
    public void rewardVideoTaskOfAnUnsupportedRewardTypeFails() throws Exception {
        CheckRewardResult check = (CheckRewardResult) check("watch_video")[0];
        // The answer's custom_reward_type 0 is one the client does not accept, so the claim fails
        // with 90002.
        server.route("/reward/customer/task/get_reward", call -> RewardServer.customer(0, "success", new JSONObject()
                .put("reward_type", "gold").put("reward_amount", 50).put("custom_reward_type", 0)));

        assertEquals(90002, go(check.getSchema())[1]);
    }

    @Test
    public void treasureEntranceOpensTheBoxThenCountsDown() throws Exception {
        // The entrance shows the treasure chest label first, then a countdown once its tap has
        // opened the box.
        View view = service.getTaskEntrance(activity, "treasure").getView();
        TextView label = view.findViewById(R.id.tv_task_entrance);
        // The label is set asynchronously, so the test polls for it.
        await(() -> activity.getString(R.string.task_treasure_chest).contentEquals(label.getText()));

        view.findViewById(R.id.container).performClick();
        await(() -> label.getText().toString().matches("00:(09|10):\\d\\d"));
        assertEquals(66, server.state.device(AppLog.getDid()).balance("gold"));
    }

    @Test
    public void signInEntranceTapSignsInOnceADay() throws Exception {
        ITaskEntrance entrance = service.getTaskEntrance(activity, "sign_in");
        View container = entrance.getView().findViewById(R.id.container);
        // signSchema is private and is filled by the entrance's own check, so the test reads it by
        // reflection to wait for it.
        java.lang.reflect.Field schema = SignInEntranceView.class.getDeclaredField("signSchema");
        schema.setAccessible(true);
        // The entrance's own check brings the schema its tap opens.
        await(() -> {
            try {
                return schema.get(entrance) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // The tap opens that intent:// schema, which signs in; a second tap only shows the done dialog.
        container.performClick();
        await(() -> server.state.device(AppLog.getDid()).balance("gold") == 10);
        Dialog first = ShadowDialog.getLatestDialog();
        SystemClock.sleep(1000); // past the entrance's tap interval
        container.performClick();
        // A new dialog appears, yet the balance stays at 10.
        await(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(10, server.state.device(AppLog.getDid()).balance("gold"));
    }

    @Test
    public void taskConfigBringsTheServerClock() throws Exception {
        // The server clock runs two hours, 7 200 000 ms, ahead of the device.
        server.setClockOffset(2 * 60 * 60 * 1000L);
        ModuleConfigurer.INSTANCE.configure(RuntimeEnvironment.getApplication(), config);
        LuckycatTracker tracker = LuckycatTracker.getInstance();
        // Robolectric drops main-thread answers left over from an earlier test, which would leave
        // the tracker waiting for one.
        java.lang.reflect.Field fetching = LuckycatTracker.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        fetching.set(tracker, false);
        // The first request after the jump is refused for its time; its answer resyncs the client.
        await(() -> {
            // Each polling round fetches again. Polling ends once the tracker's server time is
            // within 5 s of the server's.
            tracker.fetchConfig("test");
            return Math.abs(tracker.getServerTime() - server.now()) < 5000;
        });
        // cur_time is in seconds, so it is compared with the server's milliseconds divided by
        // 1000, within 5.
        assertEquals(server.now() / 1000, tracker.getConfig().getLong("cur_time"), 5);
    }

    @Test
    public void unknownTaskIsRefused() throws Exception {
        // An unknown task key fails the check with 90002, and a schema with an unknown route fails
        // goReward with -1.
        assertEquals(90002, check("no_such_task")[1]);
        assertEquals(-1, go("intent://no_such_route?task_key=x")[1]);
    }

    /** {result} on success, {null, code} on failure. */
    private Object[] check(String taskKey) throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();
        service.checkTaskReward(taskKey, new ICheckRewardCallback() {
            @Override
            public void onSuccess(CheckRewardResult checkRewardResult) {
                result.set(new Object[] {checkRewardResult});
            }

            @Override
            public void onFail(int code, String msg) {
                result.set(new Object[] {null, code});
            }
        });
        // Blocks until one of the two callbacks has stored its array.
        return await(result);
    }

    /** {extra, exposeView} on success, {null, code} on failure. */
    private Object[] go(String schema) throws Exception {
        return go(activity, schema);
    }

    /**
     * Takes the context to launch from, so a test can pass the application instead of the
     * activity.
     */
    private Object[] go(Context context, String schema) throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();
        service.goReward(context, new SchemaModel.Builder().setUrl(schema).build(), new IGoRewardCallback() {
            @Override
            public void onSuccess(JSONObject extra, IExposeView exposeView) {
                result.set(new Object[] {extra, exposeView});
            }

            @Override
            public void onFail(int code, String msg) {
                result.set(new Object[] {null, code});
            }
        });
        return await(result);
    }

    /**
     * Waits for a callback to store its array, then returns it.
     */
    private static Object[] await(AtomicReference<Object[]> result) throws Exception {
        await(() -> result.get() != null);
        return result.get();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 300 rounds of 20 ms, about 6 s. Each round sleeps before idling so background
        // answers can post to the main looper; the test fails with "no answer" if the condition
        // never holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.getAsBoolean());
    }
}
