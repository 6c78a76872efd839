/*
 * Adapts EventReporter callbacks onto an SDKMonitor set up from a JSON config string. isEnabled
 * must succeed first: it parses the config, registers the config and report URL lists under the
 * app id, initializes the monitor with the remaining JSON and keeps the instance for that app id.
 * Until then monitor stays null and onEvent, onReport and onEventError return without doing
 * anything, so events sent before a successful setup are dropped.
 */
package app.device;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorReporter extends EventReporter {

    /**
     * Null until isEnabled reaches its end; every reporting method checks it first.
     */
    private SDKMonitor monitor;


    @Override
    public void onEvent(long aid, long appId, String service, String version, String url, int code, JSONObject extra) {
        if (monitor == null) {
            return;
        }
        // The extra argument is not passed on; null goes in its place.
        monitor.monitorApiError(aid, appId, service, version, url, code, null);
    }

    @Override
    public void onReport(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        if (monitor == null) {
            return;
        }
        // Both objects must be non-null since length() is called on them; an event is skipped only
        // when both are empty, so category {} with metric {"cost":1} is still sent.
        if (category.length() > 0 || metric.length() > 0) {
            monitor.monitorEvent(service, category, metric, extra);
        }
    }

    /**
     * Sets up the SDK monitor from a JSON config. Returns false if the config is not valid JSON
     * or one of its URL lists is empty.
     */
    @Override
    public boolean isEnabled(String config) {
        // The context is taken from AppContextHolder before parsing, even on paths that later
        // return false.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppContextHolder.getInstance().getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            String string = (String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx");
            jsonObject = null;
        }
        // Invalid JSON returns false here and leaves any monitor from an earlier successful call
        // in place.
        if (jsonObject == null) {
            return false;
        }
        String appId = null;
        String eventName = null;
        // A missing key or wrong type throws JSONException, which is caught below; setup then
        // continues with whatever was read, so appId or eventName may be null and no URLs get
        // registered.
        try {
            appId = jsonObject.getString((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
            eventName = jsonObject.getString((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
            JSONArray configUrlArray = jsonObject.getJSONArray((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
            JSONArray reportUrlArray = jsonObject.getJSONArray((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
            ArrayList configUrls = new ArrayList();
            ArrayList reportUrls = new ArrayList();
            int i = 0;
            while (i < configUrlArray.length()) {
                configUrls.add(configUrlArray.getString(i));
                i++;
            }
            int i2 = 0;
            while (i2 < reportUrlArray.length()) {
                reportUrls.add(reportUrlArray.getString(i2));
                i2++;
            }
            // Both lists need at least one entry: for example, two config URLs with an empty
            // report array return false before initMonitor, so monitor stays null.
            if (configUrls.size() > 0 && reportUrls.size() > 0) {
                SDKMonitorUtils.setConfigUrl(appId, configUrls);
                SDKMonitorUtils.setDefaultReportUrl(appId, reportUrls);
            } else {
                return false;
            }
        } catch (JSONException e) {
            String string = (String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx");
        }
        // The keys are removed from the parsed object itself, so the JSON given to initMonitor,
        // and later read by getCommonParams, no longer holds them.
        jsonObject.remove((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
        jsonObject.remove((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
        JSONObject monitorConfig = jsonObject;
        String name = eventName;
        // monitorConfig and name exist because jsonObject and eventName are assigned more than
        // once, and the anonymous class can capture only effectively final locals.
        SDKMonitorUtils.initMonitor(context, appId, jsonObject, new SDKMonitor.IGetExtendParams() {

            public String getSessionId() {
                return null;
            }

            public Map<String, String> getCommonParams() {
                HashMap hashMap = new HashMap();
                try {
                    // The boolean is read from the config each time common params are requested;
                    // if it is missing or not a boolean, this entry is left out and only the name
                    // entry is returned.
                    hashMap.put((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(monitorConfig.getBoolean((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")) ? PayloadDecoder.decode(16777217,0,0,"",new byte[]{}) : PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
                } catch (JSONException e) {
                    String string = (String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx");
                }
                // name may be null when the config lacked that key.
                hashMap.put((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"), name);
                return hashMap;
            }
        });
        // The instance is looked up under the same appId that was used for URL registration and
        // init.
        this.monitor = SDKMonitorUtils.getInstance(appId);
        return true;
    }

    @Override
    public void onEventError(long aid, long appId, String service, String version, String url, int code, JSONObject extra) {
        if (monitor == null) {
            return;
        }
        // Same null check and forwarding as onEvent, but to monitorSLA.
        monitor.monitorSLA(aid, appId, service, version, url, code, null);
    }
}
