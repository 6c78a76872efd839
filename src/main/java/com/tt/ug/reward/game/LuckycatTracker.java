/*
 * Holds a server-fetched config and an estimate of the server clock, both shared through one
 * singleton. init registers a connectivity receiver and starts the first fetch. Each fetch runs
 * through TaskExecutor; on success it rebases the clock, stores the JSON, passes it to
 * ConfigManager.onConfigUpdate with the reason, and schedules the next fetch for the returned
 * next_time. Fetches are refused before init and while one is in flight. The clock anchors server
 * time to elapsedRealtime, so later readings do not follow wall-clock changes.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.utils.NetworkUtils;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public class LuckycatTracker {

    /**
     * Set before dispatch and cleared in both callbacks; it keeps two requests from overlapping.
     */
    private volatile boolean fetching = false;

    private long lastFetchMs;
    /**
     * Written together with elapsedBaseMs in onSuccess; getServerTime adds the elapsed time since
     * that pair was captured.
     */
    private volatile long serverTimeBaseMs;
    private volatile long elapsedBaseMs;

    private boolean started = false;


    /**
     * Stays null until the first successful fetch or updateConfig, and is replaced whole each
     * time.
     */
    private JSONObject config= null;
    public JSONObject getConfig() {
        return config;
    }

    static class ConfigHolder {
        private static LuckycatTracker INSTANCE = new LuckycatTracker();
    }
    private LuckycatTracker() {
    }

    public static LuckycatTracker getInstance() {
        return ConfigHolder.INSTANCE;
    }

    /**
     * The receiver fetches only when the network is available, and at most once per second. For
     * example, a second broadcast 400 ms after the first is ignored. lastChangeMs changes only on
     * a broadcast that passes both checks.
     */
    private void registerNetworkReceiver() {
        PluginBroadcastReceiver ntReceiver = new PluginBroadcastReceiver() {
            long lastChangeMs;

            @Override
            public void onReceive(Context __context, Intent intent) {
                Context context = (Context) ZeusTransformUtils.wrapperContextForParams(__context, Context.class, "com.byted.rewardx");
                if (NetworkUtils.isNetworkAvailable(context)) {
                    long nowMs = System.currentTimeMillis();
                    if (nowMs - lastChangeMs < 1000L) {
                        return;
                    }
                    lastChangeMs = nowMs;
                    fetchConfig("networkChange");
                }
            }
        };
        IntentFilter ntFilter = new IntentFilter();
        ntFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        Context c = ConfigManager.getInstance().getContext();
        Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(c, "com.byted.rewardx"), Context.class, "com.byted.rewardx");
        ZeusTransformUtils.registerReceiver(ctx, ntReceiver, ntFilter, "com.byted.rewardx");
    }

    /**
     * Runs once, since later calls see started and return.
     */
    public void init() {
        if (started) {
            return;
        }
        started = true;

        // 注册系统网络变化广播
        registerNetworkReceiver();

        fetchConfig("init");
    }

    /**
     * Ignored before init. Listeners get "by_others" only when the content differs, so pushing the
     * same config twice notifies them once.
     */
    public void updateConfig(JSONObject newConfig) {
        if (!started) {
            return;
        }
        if(!isConfigEqual(newConfig, this.config)) {
            this.config = newConfig;
            ConfigManager.getInstance().onConfigUpdate("by_others", this.config);
        }
    }

    /**
     * Compare two JSONObjects key by key.
     * If both are null -> true. If one is null -> false.
     */
    private boolean isConfigEqual(JSONObject a, JSONObject b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Equal lengths plus every key of a being found in b means the key sets match. Values are
        // compared with Objects.equals and are not walked recursively; any exception counts as
        // unequal.
        if (a.length() != b.length()) {
            return false;
        }
        try {
            Iterator<String> keys = a.keys();
            while (keys.hasNext()) {
                String key = (String) ZeusTransformUtils.preCheckCast(keys.next(), String.class, "com.byted.rewardx");
                if (!b.has(key)) {
                    return false;
                }
                Object va = a.opt(key);
                Object vb = b.opt(key);
                if (!Objects.equals(va, vb)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Allows at most one fetch per 60 s. lastFetchMs is set before fetchConfig runs, so calls at 0
     * s and 45 s yield one fetch, while a call at 61 s goes through.
     */
    public void fetchConfigThrottled(String reason) {
        if (fetching) {
            return;
        }
        long nowMs = System.currentTimeMillis();
        if (nowMs - lastFetchMs < 60_000L) {
            return;
        }
        lastFetchMs = nowMs;
        fetchConfig(reason);
    }

    public void fetchConfig(String reason) {
        if (!started) {
            return;
        }
        if (fetching) {
            return;
        }
        fetching = true;
        TaskExecutor.execute(new NetworkCallbackRunnable(new IRequestNetworkCallback() {
            // cur_time and next_time arrive in seconds and are scaled to ms. A missing cur_time
            // falls back to device time, and elapsedBaseMs is captured right after it so that the
            // pair matches.
            @Override
            public void onSuccess(JSONObject jsonObject) {
                fetching = false;
                serverTimeBaseMs = jsonObject.optLong("cur_time") * 1000L;
                if (serverTimeBaseMs == 0) {
                    serverTimeBaseMs = System.currentTimeMillis();
                }
                elapsedBaseMs = SystemClock.elapsedRealtime();

                config = jsonObject;
                ConfigManager.getInstance().onConfigUpdate(reason, jsonObject);

                // 设置新的定时器
                long nextTime = jsonObject.optLong("next_time") * 1000L;
                if (nextTime > 0L) {
                    scheduleRefresh(nextTime);
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                fetching = false;
            }
        }));
    }

    /**
     * The delay is next_time minus the current server time. With next_time 1000 s, which is
     * 1,000,000 ms, and a server time of 940,000 ms, the fetch runs after 60,000 ms. A time that
     * has already passed schedules nothing, and posted refreshes are never cancelled.
     */
    private void scheduleRefresh(long nextTimeTimestamp) {
        if (nextTimeTimestamp <= 0 || getServerTime() <= 0) {
            return;
        }
        long nowMs = getServerTime();
        long delayMs = nextTimeTimestamp - nowMs;
        if (delayMs > 0) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchConfig("countDown");
                }
            }, delayMs);
        }
    }

    /**
     * Before the first successful fetch this is plain device time.
     */
    public long getServerTime() {
        if (serverTimeBaseMs <= 0) {
            return System.currentTimeMillis();
        } else {
            long delta = SystemClock.elapsedRealtime() - elapsedBaseMs;
            return serverTimeBaseMs + delta;
        }
    }





}
