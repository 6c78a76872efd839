package com.tt.ug.reward.game;

import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 监控上报：keeps the host app id the SDK's monitor events are reported under and sends each
 * monitor event (service, status, category) to AppLog as "luckycat_monitor_event".
 */
public class CloudConfigSetter {

    public static final CloudConfigSetter instance = new CloudConfigSetter();

    private static final String EVENT_NAME = "luckycat_monitor_event";

    private volatile String appId;

    public static void setAppId(String appId) {
        instance.appId = appId;
    }

    public void onMonitorEvent(MonitorEvent monitorEvent) {
        if (monitorEvent == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("service", monitorEvent.getServiceName());
            params.put("status", monitorEvent.getStatus());
            params.put("host_aid", appId != null ? appId : "");
            Map<String, String> category = monitorEvent.getCategory();
            if (category != null) {
                params.put("category", new JSONObject(category));
            }
        } catch (JSONException ignored) {
            // Only happens for non-finite numbers, which are not put here.
        }
        AppLogProxy.INSTANCE.onEventV3(EVENT_NAME, params);
    }
}
