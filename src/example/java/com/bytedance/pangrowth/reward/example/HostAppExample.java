/*
 * Drives the reward SDK from start to finish the way a host app would, inside a Robolectric test.
 * It lists the plug-in's registered activities, starts AppLog, starts a local RewardServer and
 * points the SDK at it through the reward_host extra, then calls RedPackageSDK.init. Init finishes
 * on the main looper, so the test pumps that looper until LuckyCatConfigManager holds a config. It
 * then makes the init-reward request on a worker thread and runs the account, pendant and task
 * calls in order, printing each result before it stops the server.
 */
package com.bytedance.pangrowth.reward.example;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.pangle.ComponentManager;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.tt.ug.reward.game.InitRewardRequester;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.RSCallback;

import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import rewardserver.RewardServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, with Robolectric as the host: the framework starts the plug-in's
 * application, then the host starts the SDK and uses its static calls.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Prints each activity mapping ComponentManager has registered for the plug-in package,
        // showing what the framework set up before the host code runs.
        for (Map.Entry<String, String> e : ComponentManager.getRegisteredActivities("com.byted.rewardx").entrySet()) {
            System.out.println("  " + e.getKey() + " -> " + e.getValue());
        }

        // The host's analytics SDK gives the device id the SDK waits for.
        AppLog.init(app);

        // The local reward server stands in for the real one; reward_host points the SDK at it.
        RewardServer server = new RewardServer().start();
        System.out.println("reward server: " + server.getUrl());
        Map<String, Object> extra = new HashMap<>();
        // The key matches AppConfigConstants.getREWARD_HOST(), and the value is the server's base
        // URL with scheme and host.
        extra.put("reward_host", server.getUrl());
        RedConfig redConfig = new RedConfig();
        // IAppConfig has a single method, so a lambda serves here; getExtraConfig returns the same
        // map on every call.
        redConfig.setAppConfig(() -> extra);
        RewardConfig config = new RewardConfig();
        config.setAppId("example_app");
        config.setDebug(true);
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        // Polls up to 100 times, about five seconds of sleeps, draining the main-looper tasks each
        // round, and exits as soon as a config is present. If a config never appears, the run
        // continues and the next print reports false.
        for (int i = 0; i < 100 && LuckyCatConfigManager.getInstance().getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more drain runs any tasks that were posted during the last round.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("init: SDK configured = " + (LuckyCatConfigManager.getInstance().getConfig() != null));

        // Network calls run off the main thread.
        Thread request = new Thread(() -> InitRewardRequester.INSTANCE.requestInitReward(new RSCallback() {
            @Override
            public void onSuccess(boolean isBlock, JSONObject data) {
                System.out.println("init/reward from the server: " + data);
            }

            @Override
            public void onFailure() {
                System.out.println("init/reward failed");
            }
        }));
        request.start();
        // The join makes the callback's output print before the account and pendant calls; it
        // waits with no timeout.
        request.join();

        RedPackageSDK.onAccountRefresh(true, true);
        System.out.println("onAccountRefresh(true, true): done");

        // setup() takes the activity through create, start and resume, so the pendant view is
        // built on a live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object pendant = RedPackageSDK.createPendantView(activity, "article");
        System.out.println("createPendantView: " + pendant.getClass().getName());
        // start and stop take the same page tag the pendant was created with.
        RedPackageSDK.start("article");
        System.out.println("start(article): done");
        RedPackageSDK.stop("article");
        System.out.println("stop(article): done");
        System.out.println("getArticleNotifyDuration: " + RedPackageSDK.getArticleNotifyDuration());
        System.out.println("isTaskDone: " + RedPackageSDK.isTaskDone());
        System.out.println("getFragment: " + RedPackageSDK.getFragment());
        // Runs last, after every SDK call that could reach the server.
        server.stop();
    }
}
