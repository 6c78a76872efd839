// Stand-in for the SDK monitor client (com.bytedance.framwork.core.sdkmonitor): records the events it is given.
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDKMonitor {
    public interface IGetExtendParams {
        String getSessionId();

        Map<String, String> getCommonParams();
    }

    public final String appId;
    public final JSONObject config;
    public final IGetExtendParams extendParams;
    /** Each recorded call: its name and arguments. */
    public final List<Object[]> events = new ArrayList<>();

    SDKMonitor(String appId, JSONObject config, IGetExtendParams extendParams) {
        this.appId = appId;
        this.config = config;
        this.extendParams = extendParams;
    }

    /**
     * In this stub each monitor call is only appended to events and nothing is sent, unlike the
     * real client, which reports what it is given.
     */
    public synchronized void monitorApiError(long duration, long sendTime, String url, String traceCode, String type, int status, JSONObject extra) {
        events.add(new Object[]{"monitorApiError", duration, sendTime, url, traceCode, type, status, extra});
    }

    public synchronized void monitorSLA(long duration, long sendTime, String url, String traceCode, String type, int status, JSONObject extra) {
        events.add(new Object[]{"monitorSLA", duration, sendTime, url, traceCode, type, status, extra});
    }

    public synchronized void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        events.add(new Object[]{"monitorEvent", serviceName, category, metric, extra});
    }
}
