/*
 * Tests the reward SDK entry points under Robolectric: service registration on init, the fallbacks
 * when the privacy status is not the included one, and the local push flow. Each push test runs
 * against its own RewardServer. The privacy status is a static field on PrivacyManager set through
 * reflection. resetStatus clears it after each test so one test's status does not leak into the
 * next.
 */
package com.bytedance.pangrowth.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatInnerService;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus;
import com.bytedance.ug.sdk.luckycat.api.push.PushModel;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.tt.ug.le.game.EmptyPendantLayout;
import com.tt.ug.reward.game.LifeCycleManager;
import com.tt.ug.reward.game.LocalPushView;
import com.tt.ug.reward.game.PrivacyManager;
import com.tt.ug.reward.game.PrivacyStatus;
import com.tt.ug.reward.game.TaskTabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.ref.Reference;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rewardserver.RewardServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPackageSDKTest {

    @After
    public void resetStatus() throws Exception {
        setStatus(null);
    }

    @Test
    public void initRegistersTheServiceAndCheckedCallsReachIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(HashMap::new);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);

        RedPackageSDK.init(app, config);

        // One instance must answer both service interfaces, so host and inner lookups reach the
        // same object.
        LuckyCatInnerService service = ServiceManager.getInstance().getService(LuckyCatInnerService.class);
        assertSame(service, ServiceManager.getInstance().getService(ILuckyCatService.class));
        assertTrue(RedPackageSDK.getFragment() instanceof TaskTabFragment);
    }

    @Test
    public void withoutTheIncludedStatusCallsLogAndFallBack() throws Exception {
        // With the status forced, each call is expected to return its fallback: -1, false, null
        // and an empty pendant. The duration call also logs its error under the RedPackageSDK tag.
        setStatus(PrivacyStatus.NOT_INCLUDE_STATUS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(-1, RedPackageSDK.getArticleNotifyDuration());
        assertFalse(RedPackageSDK.isTaskDone());
        assertNull(RedPackageSDK.getFragment());
        assertTrue(RedPackageSDK.createPendantView(activity, "article") instanceof EmptyPendantLayout);
        assertTrue(ShadowLog.getLogsForTag("RedPackageSDK").stream()
                .anyMatch(log -> "getArticleNotifyDuration error".equals(log.msg)));
    }

    @Test
    public void initShowsTheServersPushToTheHostsPushCallback() throws Exception {
        List<String> shown = new CopyOnWriteArrayList<>();
        RewardServer server = initWithPushCallback(new AbsPushCallback() {
            @Override
            public void onShow(PushModel model) {
                shown.add(model.getTitle());
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Polls up to 250 rounds of 20 ms, about five seconds, idling the main looper until the
        // push shows.
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The server is stopped before the assertion, so it does not outlive a failing check.
        server.stop();
        assertEquals(List.of("Welcome"), shown);
        // The host holds its activity (the SDK keeps it weakly) while the push shows.
        Reference.reachabilityFence(activity);
    }

    @Test
    public void aTappedPushEndsOnceAndNotAgainAtItsTimeout() throws Exception {
        List<EndStatus> ends = new CopyOnWriteArrayList<>();
        RewardServer server = initWithPushCallback(new AbsPushCallback() {
            @Override
            public void onEnd(EndStatus endStatus) {
                ends.add(endStatus);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalPushView push = null;
        // The push view is added through the activity's window manager, so the shadow's view list
        // is searched each round. If none appears, push stays null and the taps below fail the
        // test.
        for (int i = 0; i < 250 && push == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
                if (view instanceof LocalPushView) {
                    push = (LocalPushView) view;
                }
            }
        }
        server.stop();
        long now = SystemClock.uptimeMillis();
        // A down then an up at (50, 50) with the same timestamps makes a tap. The ends list must
        // then hold only the click end.
        push.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        push.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        // Advancing the paused main looper by six seconds runs any delayed work, including a
        // timeout end, so a second end would show up in the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(List.of(EndStatus.PUSH_DISMISS_CLICK), ends);
    }

    private static RewardServer initWithPushCallback(AbsPushCallback callback) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        // The server starts first because its URL is needed for the app config's reward_host
        // entry.
        RewardServer server = new RewardServer().start();
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("reward_host", server.getUrl());
        RedConfig redConfig = new RedConfig();
        // The config supplier returns the same map on each call.
        redConfig.setAppConfig(() -> extra);
        redConfig.setPushCallback(callback);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        // Robolectric gives each test a new application: the SDK's activity tracking, which lives
        // as long as the process, follows this one.
        app.registerActivityLifecycleCallbacks(LifeCycleManager.getInstance());
        RedPackageSDK.init(app, config);
        return server;
    }

    /**
     * The status field is private and static, so it is written by reflection with a null target.
     */
    private static void setStatus(PrivacyStatus status) throws Exception {
        Field field = PrivacyManager.class.getDeclaredField("status");
        field.setAccessible(true);
        field.set(null, status);
    }
}
