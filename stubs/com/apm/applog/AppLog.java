// Stand-in for APM Insight's own AppLog instance (com.apm.applog): init keeps the config and
// gives the instance; onLaunchEvent records the launch.
package com.apm.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {
    private static final String TAG = "ApmAppLog";
    private static volatile AppLog instance;

    private final InitConfig config;

    private AppLog(InitConfig config) {
        this.config = config;
    }

    public static AppLog init(Context context, InitConfig config) {
        instance = new AppLog(config);
        Log.d(TAG, "init aid=" + config.getAid() + " channel=" + config.getChannel() + " did=" + config.getDid());
        return instance;
    }

    public void onLaunchEvent() {
        Log.d(TAG, "launch aid=" + config.getAid() + " headers=" + config.getCommonHeader());
    }
}
