package app.device;

import org.json.JSONObject;

/** Receives the monitor events of the SDK and sets the monitor up from its config. */
public abstract class EventReporter {
    public abstract void onEvent(long aid, long appId, String service, String version, String url, int code, JSONObject extra);

    public abstract void onReport(String service, JSONObject category, JSONObject metric, JSONObject extra);

    public abstract boolean isEnabled(String config);

    public abstract void onEventError(long aid, long appId, String service, String version, String url, int code, JSONObject extra);
}
