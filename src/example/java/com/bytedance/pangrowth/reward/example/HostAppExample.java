package com.bytedance.pangrowth.reward.example;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.pangle.ComponentManager;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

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
        for (Map.Entry<String, String> e : ComponentManager.getRegisteredActivities("com.byted.rewardx").entrySet()) {
            System.out.println("  " + e.getKey() + " -> " + e.getValue());
        }

        // The host's analytics SDK gives the device id the SDK waits for.
        AppLog.init(app);

        Map<String, Object> extra = new HashMap<>();
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(() -> extra);
        RewardConfig config = new RewardConfig();
        config.setAppId("example_app");
        config.setDebug(true);
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        for (int i = 0; i < 100 && LuckyCatConfigManager.getInstance().getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("init: SDK configured = " + (LuckyCatConfigManager.getInstance().getConfig() != null));

        RedPackageSDK.onAccountRefresh(true, true);
        System.out.println("onAccountRefresh(true, true): done");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object pendant = RedPackageSDK.createPendantView(activity, "article");
        System.out.println("createPendantView: " + pendant.getClass().getName());
        RedPackageSDK.start("article");
        System.out.println("start(article): done");
        RedPackageSDK.stop("article");
        System.out.println("stop(article): done");
        System.out.println("getArticleNotifyDuration: " + RedPackageSDK.getArticleNotifyDuration());
        System.out.println("isTaskDone: " + RedPackageSDK.isTaskDone());
        System.out.println("getFragment: " + RedPackageSDK.getFragment());
    }
}
