// Stand-in for APM Insight's crash monitor (com.apm.insight.MonitorCrash): initSDK gives a monitor
// that keeps its app id, versions, package filters and tags.
package com.apm.insight;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class MonitorCrash {
    private final String appId;
    private final int versionCode;
    private final String versionName;
    private final String[] packages;
    private final String[] soList;
    private final Map<String, String> tags = new HashMap<>();

    private MonitorCrash(String appId, int versionCode, String versionName, String[] packages, String[] soList) {
        this.appId = appId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packages = packages;
        this.soList = soList;
    }

    /**
     * In this stub initSDK only logs and returns a monitor holding its arguments, while the real
     * SDK starts catching crashes at this call.
     */
    public static MonitorCrash initSDK(Context context, String appId, int versionCode, String versionName,
                                       String[] packages, String[] soList) {
        Log.d("MonitorCrash", "initSDK " + appId + " " + versionName + "(" + versionCode + ")");
        return new MonitorCrash(appId, versionCode, versionName, packages, soList);
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }
}
