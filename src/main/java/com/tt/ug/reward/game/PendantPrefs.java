/*
 * Wraps Android SharedPreferences files and keeps one cached instance for each file name. The
 * single-argument getInstance uses a default file name, and instances are created lazily under
 * double-checked locking. Every put writes asynchronously with apply, while remove commits
 * synchronously and reports the result. Contexts and sets pass through the plugin wrapper before
 * use.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PendantPrefs {
    private static final String PREFS_NAME = "ug_pendant_view.prefs";
    /**
     * Read outside the lock in the first lookup and written only inside it.
     */
    private static Map<String, PendantPrefs> instances = new HashMap<>();

    private SharedPreferences prefs = null;

    private PendantPrefs(Context __ctx, String prefsName) {
        Context ctx = (Context) ZeusTransformUtils.wrapperContextForParams(__ctx, Context.class, "com.byted.rewardx");
        this.prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Uses the default file name, so every caller shares that one instance.
     */
    public static PendantPrefs getInstance(Context __ctx) {
        Context ctx = (Context) ZeusTransformUtils.wrapperContextForParams(__ctx, Context.class, "com.byted.rewardx");
        return getInstance(ctx, PREFS_NAME);
    }

    /**
     * The context from the first call for a name is the one kept, and later contexts for that name
     * are ignored.
     */
    public static PendantPrefs getInstance(Context __ctx, String prefsName) {
        Context ctx = (Context) ZeusTransformUtils.wrapperContextForParams(__ctx, Context.class, "com.byted.rewardx");
        PendantPrefs instance = instances.get(prefsName);
        if (instance == null) {
            // The second lookup inside the lock makes threads racing on the same name create only
            // one instance.
            synchronized (PendantPrefs.class) {
                instance = instances.get(prefsName);
                if (instance == null) {
                    instance = new PendantPrefs(ctx, prefsName);
                    instances.put(prefsName, instance);
                }
            }
        }
        return instance;
    }

    /**
     * apply makes the value visible to this instance's getters at once and writes it to disk
     * later, without reporting failure.
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> values) {
        Set<String> __values = (Set<String>) ZeusTransformUtils.wrapperContextForParams(values, Set.class, "com.byted.rewardx");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, __values);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * defValue is unboxed, so passing null throws NullPointerException.
     */
    public boolean getBoolean(String key, Boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key,  String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * When the key is absent, the wrapped defValues is returned.
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> __values = (Set<String>) ZeusTransformUtils.wrapperContextForParams(defValues, Set.class, "com.byted.rewardx");
        return prefs.getStringSet(key, __values);
    }

    public int getInt(String key,  int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key,  long defValue) {
        return prefs.getLong(key, defValue);
    }

    public float getFloat(String key,  float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * commit blocks until written and returns whether it succeeded; removing a key that is absent
     * still commits.
     */
    public boolean remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        return editor.commit();
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }
}
