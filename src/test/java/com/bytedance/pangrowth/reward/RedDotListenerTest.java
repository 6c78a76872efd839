/*
 * Initialises the reward SDK with a minimal config and waits for its configuration and first
 * server refresh. It then checks that red dot data from the settings reach two listeners: one
 * registered before the settings arrive and one registered after.
 */
package com.bytedance.pangrowth.reward;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import com.tt.ug.reward.game.RSManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RedDotListenerTest {

    private JSONObject first;
    private JSONObject second;

    @Test
    public void registeredListenersGetTheRedDotDataTheSettingsBring() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(HashMap::new);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        // Waits up to 100 rounds of 50 ms, about five seconds, idling the main looper until init
        // has produced a config.
        for (int i = 0; i < 100 && LuckyCatConfigManager.getInstance().getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // The server's init answer, which also brings settings, comes first.
        RSManager.INSTANCE.asyncRefresh();
        // The latch is a private static field, so it is read by reflection. Waiting on it for up
        // to ten seconds lets the init answer's settings come in before the test sends its own.
        Field latch = RSManager.class.getDeclaredField("latch");
        latch.setAccessible(true);
        ((CountDownLatch) latch.get(null)).await(10, TimeUnit.SECONDS);

        RedPackageSDK.registerRedDotListener((scene, data) -> first = data);
        JSONObject settings = new JSONObject().put("red_dot", new JSONObject().put("show", true));
        ServiceManager.getInstance().getService(ILuckyCatService.class).onSettingData(settings);
        assertSame(settings, first);

        // Registered after the settings, this listener is expected to get the last data within the
        // registration call itself.
        RedPackageSDK.registerRedDotListener((scene, data) -> second = data);
        assertSame(settings, second);
    }
}
