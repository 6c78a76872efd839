// Stand-in for the content SDK (DP, com.bytedance.sdk.dp): init keeps the config and tells the
// config's init listener that the start succeeded; getVersion gives the stand-in's version.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.util.Log;

public final class DPSdk {
    private static final String TAG = "DPSdk";
    /** The SDK version the code here is written against (the ad listeners need 3.6.0.0). */
    private static final String VERSION = "3.6.0.0";

    private static volatile boolean started;
    private static volatile String configName;
    private static volatile DPSdkConfig config;

    private DPSdk() {
    }

    /**
     * Keeps the settings-file name and the config, then calls the config's init listener (if
     * any) with success.
     */
    public static void init(Context context, String configName, DPSdkConfig config) {
        DPSdk.configName = configName;
        DPSdk.config = config;
        started = true;
        Log.d(TAG, "init config=" + configName + " debug=" + (config != null && config.isDebug()));
        if (config != null && config.getInitListener() != null) {
            config.getInitListener().onInitComplete(true, "");
        }
    }

    public static String getVersion() {
        return VERSION;
    }
}
