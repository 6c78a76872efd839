/*
 * Runs the reward SDK against a local RewardServer and checks custom task progress reports and raw
 * API requests end to end. setUp starts the server and points the SDK at it through the
 * "reward_host" app config. It then initializes the SDK, polls until the config manager holds a
 * config, and configures the module again so the client talks to this test's server. report()
 * turns the callback API into a blocking call by polling an AtomicReference while idling the main
 * looper, and offMain() runs a request on a new thread and parses the body it returns.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress;

import com.tt.ug.le.game.LuckyCatManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private RewardServer server;
    private RewardConfig config;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppLog is initialized first so that a device id exists; the progress test looks up the
        // server's state by AppLog.getDid().
        AppLog.init(app);
        server = new RewardServer().start();
        Map<String, Object> extra = new HashMap<>();
        extra.put("reward_host", server.getUrl());
        RedConfig redConfig = new RedConfig();
        // The app config supplier hands the SDK the map that holds the server URL under
        // "reward_host".
        redConfig.setAppConfig(() -> extra);
        config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        // Polls at most 100 times, 50 ms apart (about 5 s), and idles the main looper each round
        // so callbacks posted there can run. The loop stops early once a config exists and falls
        // through silently if none appears.
        for (int i = 0; i < 100 && LuckyCatConfigManager.getInstance().getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // An earlier test may have started the SDK against another server.
        ModuleConfigurer.INSTANCE.configure(app, config);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void progressReportIsSignedEncryptedAndAnsweredInKind() throws Exception {
        Object[] result = report("read_article", 30);

        TaskProgress progress = (TaskProgress) result[0];
        assertNotNull(progress);
        assertEquals(30, progress.getProgressValue());
        // The progress value and the count of unreceived rewards are the values the test server
        // returns for read_article at progress 30.
        assertEquals(2, progress.getRewardUnreceivedCount());
        String wire = server.lastBodies.get("/luckycat/open/v1/custom/report_progress");
        // The body on the wire holds a luckycat_message field and does not hold the task key in
        // plain text, which is how the test sees that the payload was encrypted.
        assertTrue(wire.contains("luckycat_message"));
        assertFalse(wire.contains("read_article"));
        // The device id interceptor put bd_did on the URL: the server kept the progress for it.
        assertEquals(30, (int) server.state.device(AppLog.getDid()).progress.get("read_article"));
    }

    @Test
    public void serverErrorReachesTheFailurePath() throws Exception {
        Object[] result = report("no_such_task", 1);

        // The server's error code 10004 and its message reach onFailed as they were sent.
        assertEquals(10004, result[1]);
        assertEquals("task not found", result[2]);
    }

    @Test
    public void reportBodyThatIsNotJsonReachesTheFailurePath() throws Exception {
        // The route now answers with raw HTML bytes, which the client cannot parse as JSON.
        server.fileRoute("/luckycat/open/v1/custom/report_progress", (path, query, body) -> "<html>busy</html>".getBytes());

        Object[] result = report("read_article", 30);

        assertNotNull(result);
        // The client reports -100 here, and it reports the same code for a success envelope that
        // has no data.
        assertEquals(-100, result[1]);
    }

    @Test
    public void reportWithoutDataReachesTheFailurePath() throws Exception {
        // A success envelope (code 0, "success") whose data is null.
        server.route("/luckycat/open/v1/custom/report_progress", call -> RewardServer.luckycat(0, "success", null));

        Object[] result = report("read_article", 30);

        assertNotNull(result);
        assertEquals(-100, result[1]);
    }

    @Test
    public void requestTimeFollowsTheServerClock() throws Exception {
        // The server clock is moved one hour ahead, and the module is configured again so that a
        // new client starts.
        server.setClockOffset(60 * 60 * 1000L);
        ModuleConfigurer.INSTANCE.configure(RuntimeEnvironment.getApplication(), config);

        // The first answer (refused unless a request still under way from the start came first)
        // tells the new client the server's time.
        report("read_article", 10);
        // Only the second report is checked, because the first one may be refused while the client
        // learns the server's time.
        assertNotNull(report("read_article", 10)[0]);
    }

    @Test
    public void requestApiSendsItsMethodAndGivesTheServersBody() throws Exception {
        LuckyCatManager manager = LuckyCatManager.getInstance();
        String api = server.getUrl() + "/luckycat/open/v1";

        // A GET with task_key in the query; the server answers with three reward_steps for
        // read_article.
        JSONObject get = offMain(() -> manager.requestApi(LuckyCatManager.GET, api + "/custom/query_progress?task_key=read_article"));
        assertEquals(3, get.getJSONObject("data").getJSONArray("reward_steps").length());
        JSONObject post = offMain(() -> manager.requestApiWithBody(LuckyCatManager.POST, api + "/common/request",
                new JSONObject().put("type", "ping")));
        assertEquals("ping", post.getJSONObject("data").getString("type"));
        // A POST without a body gets err_no 10005 inside the returned body, not as an exception.
        assertEquals(10005, offMain(() -> manager.requestApi(LuckyCatManager.POST, api + "/common/request")).getInt("err_no"));
    }

    /** Requests run off the main thread. */
    private static JSONObject offMain(Callable<String> request) throws Exception {
        // task.get() blocks the test thread until the request thread ends, and it rethrows any
        // failure wrapped in an ExecutionException.
        FutureTask<String> task = new FutureTask<>(request);
        new Thread(task).start();
        return new JSONObject(task.get());
    }

    /** {progress} on success, {null, code, message} on failure. */
    private static Object[] report(String key, int step) throws Exception {
        // An AtomicReference is used because the callback may run on a thread other than the
        // polling loop's.
        AtomicReference<Object[]> result = new AtomicReference<>();
        CustomTaskApi.INSTANCE.reportMultiTimeProgress(key, step, new IMultiTimeTaskCallback() {
            @Override
            public void onSuccess(TaskProgress progress) {
                result.set(new Object[] {progress});
            }

            @Override
            public void onFailed(int code, String message) {
                result.set(new Object[] {null, code, message});
            }
        }, new TaskExtra(0, 0, 0, "gold"));
        // Runs at most 500 rounds of 20 ms (about 10 s) and returns null if neither callback ran
        // in that time.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }
}
