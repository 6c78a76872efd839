package com.tt.ug.reward.game;

import android.app.Application;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;

/**
 * 配置中心：持有 init 时传入的 LuckyCatConfig 和 Application，其它模块通过它取配置、调宿主能力。
 */
public class LuckyCatConfigManager {

    private static final LuckyCatConfigManager INSTANCE = new LuckyCatConfigManager();

    private volatile Application application;
    private volatile LuckyCatConfig config;

    private LuckyCatConfigManager() {
    }

    public static LuckyCatConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, LuckyCatConfig config) {
        this.application = application;
        this.config = config;
    }

    public LuckyCatConfig getConfig() {
        return config;
    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public boolean isDebug() {
        return config != null && config.isDebug();
    }

    /** Sends an app-log event through the event config; dropped before init. */
    public void sendEvent(String event, org.json.JSONObject params) {
        LuckyCatConfig c = config;
        com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig eventConfig = c == null ? null : c.getEventConfig();
        if (eventConfig != null) {
            eventConfig.onAppLogEvent(event, params);
        }
    }

    /** Extra user data for ad requests, from the AD config; null when there is none. */
    public java.util.Map<String, String> getAdUserData() {
        LuckyCatConfig c = config;
        com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig adConfig = c == null ? null : c.getADConfig();
        return adConfig == null ? null : adConfig.extraUserData();
    }
}
