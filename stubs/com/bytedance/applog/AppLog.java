// Stand-in for the AppLog analytics SDK (com.bytedance.applog): logs the events it is given,
// keeps the data observers, and gives a device id that is made once per install and kept in the
// app's preferences. The host app starts it with init(Context), as it starts the real SDK.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static final String PREFS_NAME = "applog_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final List<IDataObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static volatile String did = "";
    private static volatile String sessionId;
    private static volatile IOaidObserver oaidObserver;

    private AppLog() {
    }

    /**
     * Reads the device id from the preferences, or makes a random one and stores it there, starts
     * a new session and tells the observers. Later calls do nothing.
     */
    public static void init(Context context) {
        String id;
        synchronized (AppLog.class) {
            if (!did.isEmpty()) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_DEVICE_ID, "");
            if (id.isEmpty()) {
                id = String.valueOf(1 + (new SecureRandom().nextLong() & (Long.MAX_VALUE - 1)));
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            sessionId = UUID.randomUUID().toString();
            did = id;
        }
        for (IDataObserver observer : OBSERVERS) {
            observer.onIdLoaded(id, "", getSsid());
            observer.onDidUpdated(id);
        }
    }

    /** The device id, empty until init has run. */
    public static String getDid() {
        return did;
    }

    /** The id of the session init started, null before. */
    public static String getSessionId() {
        return sessionId;
    }

    /** The server-side id. No AppLog server is reached here, so none is assigned: empty. */
    public static String getSsid() {
        return "";
    }

    public static void addDataObserver(IDataObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void removeDataObserver(IDataObserver observer) {
        OBSERVERS.remove(observer);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }

    /**
     * Keeps the observer for the OAID. No OAID provider is loaded here, so, as on a device that
     * gives none, it is not called.
     */
    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    /** Puts the device id, once known, into the request's common parameters (any level). */
    public static void putCommonParams(Context context, Map<String, String> params, boolean post, Level level) {
        String id = did;
        if (!id.isEmpty()) {
            params.put(KEY_DEVICE_ID, id);
        }
    }
}
