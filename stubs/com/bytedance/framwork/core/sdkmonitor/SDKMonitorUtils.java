// Stand-in for the SDK monitor's entry point (com.bytedance.framwork.core.sdkmonitor): keeps the URLs and one monitor per app id.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * initMonitor ignores the context. A second call for the same app id replaces the stored monitor,
 * and an app id never set up gives null.
 */
public class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new ConcurrentHashMap<>();
    public static final Map<String, List<String>> CONFIG_URLS = new ConcurrentHashMap<>();
    public static final Map<String, List<String>> REPORT_URLS = new ConcurrentHashMap<>();

    public static void setConfigUrl(String appId, List<String> urls) {
        CONFIG_URLS.put(appId, urls);
    }

    public static void setDefaultReportUrl(String appId, List<String> urls) {
        REPORT_URLS.put(appId, urls);
    }

    public static void initMonitor(Context context, String appId, JSONObject config, SDKMonitor.IGetExtendParams params) {
        MONITORS.put(appId, new SDKMonitor(appId, config, params));
    }

    public static SDKMonitor getInstance(String appId) {
        return MONITORS.get(appId);
    }
}
