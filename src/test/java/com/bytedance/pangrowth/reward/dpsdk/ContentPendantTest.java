/*
 * Starts the reward SDK with a minimal config and waits until its content-SDK listeners are
 * registered on DPLuck. It then sends a timer task and drives those listeners with video and ad
 * events. After each event it checks whether the float pendant controller is running. The video
 * test also gives the SDK callback a fragment on a live page, so the page's life cycle can stop
 * the pendant too.
 */
package com.bytedance.pangrowth.reward.dpsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.tt.ug.le.game.FloatPendantController;
import com.tt.ug.le.game.FloatPendantProvider;
import com.tt.ug.le.game.ShortPlayTaskModel;
import com.tt.ug.reward.game.ShortcutTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The content SDK's video and ad events, sent to the listeners the SDK start registered. */
@RunWith(RobolectricTestRunner.class)
public class ContentPendantTest {

    /**
     * Taken from the provider; every assert reads this controller, so the tests pass only if the
     * listeners start and stop this same instance.
     */
    private final FloatPendantController pendant = FloatPendantProvider.getInstance();

    /**
     * Runs before each test. AppLog is initialised first, then the SDK is started with only an app
     * id and a red config whose app-config supplier yields a new empty HashMap.
     */
    @Before
    public void startSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(HashMap::new);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        // The start runs on the SDK's init thread; it registers the content-SDK listeners last.
        for (int i = 0; i < 100 && DPLuck.getDrawAdListener() == null; i++) {
            // Each round runs pending main-thread work, then sleeps 50 ms for the init thread, so
            // the wait is capped at 100 rounds, about 5 s; if the listener never appears, the
            // tests fail on a null listener.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The timer task as the server gives it: 30 s a round, 3 rounds left.
        ShortPlayTaskModel task = new ShortPlayTaskModel();
        task.setVideoViewingDuration(30);
        task.setResidualTaskCount(3);
        // Sent only after the wait, so the task reaches an SDK whose listeners are already in
        // place.
        ShortcutTracker.getInstance().sendEvent(task);
    }

    /**
     * Restarts the pendant with a play event before each of three stops: destroying the page that
     * holds the video fragment, a pause, and a completion whose map carries group_id 7.
     */
    @Test
    public void videoPlayStartsThePendantAndPauseCompletionOrPageEndStopIt() {
        IDPLuckListener video = DPLuck.getDrawListener();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it already belongs to the page when the SDK
        // callback receives it and the first play event arrives.
        page.get().getFragmentManager().beginTransaction().add(fragment, "dp").commitNow();
        DPLuck.getCallback().setVideoFragment(fragment);

        video.onDPVideoPlay(new HashMap<>());
        assertTrue(pendant.isRunning());
        page.destroy();
        assertFalse(pendant.isRunning());

        video.onDPVideoPlay(new HashMap<>());
        assertTrue(pendant.isRunning());
        video.onDPVideoPause(new HashMap<>());
        assertFalse(pendant.isRunning());

        video.onDPVideoPlay(new HashMap<>());
        assertTrue(pendant.isRunning());
        video.onDPVideoCompletion(Collections.singletonMap("group_id", 7L));
        assertFalse(pendant.isRunning());
    }

    /**
     * Show and continue start the pendant, while pause and complete stop it; after play start, a
     * click leaves it running until delayed main-thread work has run.
     */
    @Test
    public void adPlayResumesThePendantPauseStopsItAndClickStopsItLater() {
        IDPAdListener ad = DPLuck.getDrawAdListener();
        Map<String, Object> map = new HashMap<>();

        ad.onDPAdShow(map);
        assertTrue(pendant.isRunning());
        ad.onDPAdPlayPause(map);
        assertFalse(pendant.isRunning());
        ad.onDPAdPlayContinue(map);
        assertTrue(pendant.isRunning());
        ad.onDPAdPlayComplete(map);
        assertFalse(pendant.isRunning());

        ad.onDPAdPlayStart(map);
        ad.onDPAdClicked(map);
        assertTrue(pendant.isRunning());
        // idleFor moves the main looper's clock 10 s ahead and runs every task due by then, so a
        // delayed stop posted by the click runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(pendant.isRunning());
    }
}
