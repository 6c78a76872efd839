package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences 读写。One helper per preferences file: {@link #getInstance()} is the SDK's
 * default file on the context from {@link InnerManager}; {@link #getInstance(Context, String)}
 * names its own file. A read gives the default when the key is missing or holds another type;
 * with no context yet, reads give the default and writes are dropped (both logged).
 */
public class SharePrefHelper {

    private static final String TAG = "SharePrefHelper";
    private static final String DEFAULT_PREF_NAME = "pangrowth_luckycat_sp";

    private static final Map<String, SharePrefHelper> INSTANCES = new HashMap<>();

    private final String name;
    private Context context;
    private SharedPreferences prefs;

    private SharePrefHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** The SDK's default preferences, on {@link InnerManager#getContext()}. */
    public static SharePrefHelper getInstance() {
        return getInstance(null, DEFAULT_PREF_NAME);
    }

    /**
     * The preferences file called name. context may be null; {@link InnerManager#getContext()} is
     * used then.
     */
    public static SharePrefHelper getInstance(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_PREF_NAME;
        }
        synchronized (INSTANCES) {
            SharePrefHelper helper = INSTANCES.get(name);
            if (helper == null) {
                helper = new SharePrefHelper(context, name);
                INSTANCES.put(name, helper);
            } else if (helper.context == null && context != null) {
                helper.context = context;
            }
            return helper;
        }
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            Context ctx = context != null ? context : InnerManager.getContext();
            if (ctx == null) {
                return null;
            }
            prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private SharedPreferences.Editor editor(String key) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            Logger.w(TAG, "no context, dropped write of " + key);
            return null;
        }
        return sp.edit();
    }

    public void setPref(String key, boolean value) {
        SharedPreferences.Editor editor = editor(key);
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }

    public void setPref(String key, int value) {
        SharedPreferences.Editor editor = editor(key);
        if (editor != null) {
            editor.putInt(key, value).apply();
        }
    }

    public void setPref(String key, String value) {
        SharedPreferences.Editor editor = editor(key);
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }

    /** Stored as the object's JSON text. */
    public void setPref(String key, JSONObject value) {
        setPref(key, value == null ? null : value.toString());
    }

    public boolean getPref(String key, boolean defValue) {
        SharedPreferences sp = readable(key);
        try {
            return sp == null ? defValue : sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int getPref(String key, int defValue) {
        SharedPreferences sp = readable(key);
        try {
            return sp == null ? defValue : sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public String getPref(String key, String defValue) {
        SharedPreferences sp = readable(key);
        try {
            return sp == null ? defValue : sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** The stored JSON object, or defValue when it is missing or not valid JSON. */
    public JSONObject getPref(String key, JSONObject defValue) {
        String text = getPref(key, (String) null);
        if (TextUtils.isEmpty(text)) {
            return defValue;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Logger.w(TAG, "bad json in " + key, e);
            return defValue;
        }
    }

    private SharedPreferences readable(String key) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            Logger.w(TAG, "no context, default returned for " + key);
        }
        return sp;
    }
}
