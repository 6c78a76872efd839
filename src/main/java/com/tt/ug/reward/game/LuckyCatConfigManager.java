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
}
