package com.tt.ug.reward.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth;
import com.tt.ug.le.game.RedDotDataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rewardserver.RewardServer;
import rewardserver.ServerState;

/** Starts the SDK against a fresh local reward server, with a WeChat app id and no sign-in before withdraw. */
public abstract class RewardServerTestBase {
    protected RewardServer server;
    protected Application app;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        server = new RewardServer().start();
        Map<String, Object> extra = new HashMap<>();
        extra.put("reward_host", server.getUrl());
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(() -> extra);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        waitFor(() -> LuckyCatConfigManager.getInstance().getConfig() != null);
        ModuleConfigurer.INSTANCE.configure(app, config);
        // WeChat auth, the token and the account caches live as long as the application: each test
        // has a new one, so they start again on it.
        setStatic(WXAuth.class, "sInstance", null);
        setStatic(WxTokenStore.class, "instance", null);
        setStatic(AlipayInfoCache.class, "instance", null);
        // The SDK's init thread may not have reached the settings manager yet.
        LuckyCatSettingsManager.init(app);
        LuckyCatSettingsManager.INSTANCE.executeSettingsData(new JSONObject().put("weixin_app_id", "wx_test")
                .put("settings", new JSONObject().put("enable_withdraw_post_login", false)));
        setLazy("contextLazy", app);
        setLazy("wxAuthLazy", WXAuth.a(app));
        setLazy("apiManagerLazy", WxTokenStore.getOrCreate(app));
        WxTokenStore.getOrCreate(app).clear();
        AlipayInfoCache.obtain(app).clear();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The red-dot data this test's start brought stays in its singleton: leave none to later tests.
        Field data = RedDotDataManager.class.getDeclaredField("data");
        data.setAccessible(true);
        data.set(RedDotDataManager.getInstance(), null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Gives one of WxAuthHolder's lazies the value it would make for this application. */
    private static void setLazy(String name, Object value) throws Exception {
        Field field = WxAuthHolder.class.getDeclaredField(name);
        field.setAccessible(true);
        Object lazy = field.get(null);
        Field lazyValue = lazy.getClass().getDeclaredField("_value");
        lazyValue.setAccessible(true);
        lazyValue.set(lazy, value);
    }

    protected ServerState.Device device() {
        return server.state.device(AppLog.getDid());
    }

    /** The next activity of that class the code started (others started before it are skipped). */
    protected Intent nextStarted(Class<?> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds (at most about 5 s). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
