/*
 * Routes event callbacks to an SDK monitor that isEnabled sets up from a JSON string. Until
 * isEnabled succeeds, monitor is null and the three event methods return without doing anything.
 * isEnabled reads two strings and two string arrays from the config and registers the arrays as
 * config and report URLs under the first string. It then strips two keys and initialises the
 * monitor with the rest plus a provider of common parameters, and caches the monitor looked up by
 * that first string.
 */
package app.identity.util;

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

public final class SdkMonitorAdapter extends EventTracker {
  private SDKMonitor monitor;

  @Override
  public void onTimedEvent(long aid, long serviceId, String eventType, String eventName, String sessionId, int status, JSONObject businessLog) {
    // Reading the field once into a local keeps the null check and the call on the same instance.
    var m = monitor;
    if(m==null) return;
    // The businessLog argument is not forwarded; null is passed in its place.
    m.monitorApiError(aid, serviceId, eventType, eventName, sessionId, status, null);
  }

  @Override
  public void onJsonEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
    var m = monitor;
    if(m==null) return;
    // Events with both category and metric empty are dropped; a null category, or an empty
    // category with a null metric, throws NullPointerException.
    if(category.length() > 0 || metric.length() > 0) {
      m.monitorEvent(serviceName, category, metric, extra);
    }
  }

  @Override
  public boolean isEnabled(String value) {
    var ctx = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppHolder.getInstance().getApplicationContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx");
    JSONObject o = null;
    try {
      o = new JSONObject(value);
    } catch(JSONException e) {
      var error = (String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
    }

    // Malformed JSON returns false before any monitor setup.
    if(o == null) {
      return false;
    }

    // On a parse error the monitor is still initialised with whatever was read so far
    var url = (String)null;
    var key = (String)null;
    try {
      url = o.getString((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
      key = o.getString((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));

      var configUrls = new ArrayList<String>();
      var reportUrls = new ArrayList<String>();
      var jConfig = o.getJSONArray((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
      var jReport = o.getJSONArray((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
      for(int i=0; i<jConfig.length(); i++) {
        configUrls.add(jConfig.getString(i));
      }
      for(int i=0; i<jReport.length(); i++) {
        reportUrls.add(jReport.getString(i));
      }
      // Both arrays must be non-empty or the method returns false without initialising; e.g. two
      // config URLs and an empty report array returns false.
      if(configUrls.size()<=0 || reportUrls.size()<=0) {
        return false;
      }
      SDKMonitorUtils.setConfigUrl(url, configUrls);
      SDKMonitorUtils.setDefaultReportUrl(url, reportUrls);
    } catch(JSONException e) {
      var error = (String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
    }

    // Removing two keys keeps them out of the object passed as config; remove on an absent key
    // does nothing.
    o.remove((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
    o.remove((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
    // jconfig is the same object as o, so the provider below reads the stripped config.
    var jconfig = o;

    // Copied into a local that is never reassigned so the anonymous class can capture it; it is
    // null if the key lookup threw.
    var defaultKey = key;
    // url may be null here when the first lookup threw.
    SDKMonitorUtils.initMonitor(ctx, url, jconfig, new SDKMonitor.IGetExtendParams() {
      public Map<String, String> getCommonParams() {
        var tmp = new HashMap<String, String>();
        try {
          // The value is one of two strings chosen by a boolean read from the config; if that
          // boolean is missing this entry is skipped but the next one is still added.
          tmp.put((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), (String)ZeusTransformUtils.preCheckCast(jconfig.getBoolean((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"))?StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}):StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
        } catch(JSONException e) {
          var error = (String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
        }
        tmp.put((String)ZeusTransformUtils.preCheckCast(StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), defaultKey);
        return tmp;
      }

      public String getSessionId() {
        return null;
      }
    });

    // From here on the event methods forward to this monitor.
    monitor = SDKMonitorUtils.getInstance(url);
    return true;
  }

  @Override
  public void onTimedErrorEvent(long aid, long serviceId, String eventType, String eventName, String sessionId, int errorType, JSONObject businessLog) {
    var m = monitor;
    if(m==null) return;
    // errorType is passed as the status argument and businessLog is replaced by null.
    m.monitorSLA(aid, serviceId, eventType, eventName, sessionId, errorType, null);
  }
}
