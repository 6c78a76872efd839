/*
 * Collects check-update requests arriving within a 2000 ms window into one batch, then runs that
 * batch through a CheckUpdateTask on the Gecko executor. checkUpdate merges each request into one
 * V4RequestModel per access key and tags its target channels with a fresh syncId. It also files
 * the request's listener under accessKey-syncId. The first call of a batch posts MSG_CHECK_UPDATE,
 * and the handler then swaps both maps for empty ones, so later calls fill the next batch. Once
 * MSG_QUIT has run, checkUpdate skips batching and asks the GeckoClient to check the channel names
 * directly.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class V4CheckUpdateManager {
    public static final String SEPARATOR = "-";
    public static final int RETRY_DELAY_MS = 1000;
    public static V4CheckUpdateManager instance;
    public HandlerThread handlerThread;
    public Handler handler;
    public static final int IDLE_TIMEOUT_SECONDS = 600; // 10分钟
    public static final int MSG_CHECK_UPDATE = 5;
    public static final int MSG_QUIT = 1;
    public static final String SYNC_PREFIX = "sync";
    /**
     * Counts up across batches and is not reset per batch, so the nth accepted request gets syncId
     * "sync" + n.
     */
    public AtomicInteger syncCounter = new AtomicInteger(0);
    /**
     * True while a MSG_CHECK_UPDATE is pending; the handler clears it when it takes the batch.
     */
    public AtomicBoolean checkScheduled = new AtomicBoolean(false);
    public AtomicBoolean quitting = new AtomicBoolean(false);
    public Map<String, V4RequestModel> requestModels = new ConcurrentHashMap<>();
    public Map<String, UpdateListener> listeners = new ConcurrentHashMap<>();

    public static GeckoConfig listener;

    public static final int MAX_RETRY = 2;

    public V4CheckUpdateManager() {
        handlerThread = new HandlerThread("v4-thread");
        handlerThread.start();
        handler = new V4Handler(handlerThread.getLooper());
        // Posted only here, so the thread quits IDLE_TIMEOUT_SECONDS * 1000L = 600000 ms after
        // construction.
        handler.sendEmptyMessageDelayed(MSG_QUIT, IDLE_TIMEOUT_SECONDS * 1000L);
    }

    public static V4CheckUpdateManager getInstance() {
        if (instance == null) {
            synchronized (V4CheckUpdateManager.class) {
                if (instance == null) {
                    instance = new V4CheckUpdateManager();
                }
            }
        }
        return instance;
    }

    public static GeckoConfig getListener() {
        return listener;
    }

    public void setListener(GeckoConfig config) {
        listener = config;
    }

    /**
     * Synchronized so that concurrent callers merge into the batch maps one at a time. A null
     * requestModel still starts the batch timer when not quitting, but adds nothing.
     */
    public synchronized void checkUpdate(GeckoClient geckoClient, String accessKey, CheckRequestParamModel requestModel, OptionCheckUpdateParams optionCheckUpdateParams) {
        if (quitting.get()) {
            if (requestModel == null) {
                return;
            }
            List<String> targetChannels = new ArrayList<>();
            for (CheckRequestBodyModel.TargetChannel tc : requestModel.getTargetChannels()) {
                targetChannels.add(tc.channelName);
            }
            // Only the channel names are passed on; the group, custom params and listener are not
            // used on this path.
            geckoClient.checkUpdateDirectly(accessKey, targetChannels);

            return;
        }
        if (checkScheduled.compareAndSet(false, true)) {
            scheduleCheck();
        }
        if (requestModel == null) {
            return;
        }
        Map<String, Object> customParam = optionCheckUpdateParams != null ? optionCheckUpdateParams.getCustomParam() : null;
        // Example: accessKey "ak" with the counter at 2 gives syncId "sync3" and listenerKey
        // "ak-sync3".
        String syncId = SYNC_PREFIX + syncCounter.incrementAndGet();
        String listenerKey = accessKey + SEPARATOR + syncId;

        // A new empty model joins the batch only through the put calls below.
        V4RequestModel v4RequestModel = getRequestModel(accessKey);
        String group = requestModel.getGroup();
        if (!TextUtils.isEmpty(group) && !"default".equals(group)) {
            // 如果 group 不存在，加一条新的
            boolean exists = false;
            for (V4RequestModel.a entity : v4RequestModel.getDeployment().getGroupName()) {
                if (entity.a().equals(group)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                v4RequestModel.getDeployment().getGroupName().add(new V4RequestModel.a(group, syncId));
            }
        }

        if (customParam != null) {
            // A later request in the same batch overwrites earlier custom values for the same
            // keys.
            v4RequestModel.getCustom().putAll(customParam);
        }

        List<CheckRequestBodyModel.TargetChannel> targetChannels = requestModel.getTargetChannels();
        if (targetChannels != null && !targetChannels.isEmpty()) {
            for (CheckRequestBodyModel.TargetChannel tc : targetChannels) {
                boolean found = false;
                // A channel already in the batch gets this syncId appended instead of a duplicate
                // entry. Two "ak" requests for c1 leave one c1 with from [sync1, sync2], so its
                // packages reach both listeners.
                for (CheckRequestBodyModel.TargetChannel existingTc : v4RequestModel.getDeployment().getTargetChannels()) {
                    if (existingTc.channelName.equals(tc.channelName)) {
                        existingTc.from.add(syncId);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // The caller's own channel object is added to the batch, with a from list
                    // created if it was null.
                    if (tc.from == null) {
                        tc.from = new ArrayList<>();
                    }
                    tc.from.add(syncId);
                    v4RequestModel.getDeployment().getTargetChannels().add(tc);
                }
            }
            requestModels.put(accessKey, v4RequestModel);
            if (optionCheckUpdateParams != null && optionCheckUpdateParams.getLoopLevel() != null) {
                LoopIntervalManager.getInstance().register(accessKey, requestModel, optionCheckUpdateParams);
            }
            UpdateListener updateListener = optionCheckUpdateParams != null ? optionCheckUpdateParams.getListener() : null;
            if (updateListener == null) {
                return;
            }
            listeners.put(listenerKey, updateListener);
            return;
        }
        // Without target channels the merged group and custom params still join the batch, but no
        // listener or loop registration is recorded.
        requestModels.put(accessKey, v4RequestModel);
    }

    public class V4Handler extends Handler {
        public V4Handler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_UPDATE) {
                GeckoLogger.log("gecko-debug-tag", "v4 check update start", requestModels);
                // Fresh maps go in before checkScheduled drops, so a checkUpdate after that writes
                // into them and schedules the next batch while the task gets the old ones.
                Map<String, V4RequestModel> currentRequests = requestModels;
                Map<String, UpdateListener> currentListeners = listeners;
                requestModels = new ConcurrentHashMap<>();
                listeners = new ConcurrentHashMap<>();
                checkScheduled.set(false);
                GeckoThreadPool.getExecutor().execute(new CheckUpdateTask(this, currentListeners, currentRequests));
                return;
            } else if (msg.what == MSG_QUIT) {
                try {
                    quitting.set(true);
                    if (handlerThread != null) handlerThread.quit();
                    GeckoLogger.log("gecko-debug-tag", "handlerThread quit");
                } catch (Exception e) {
                    GeckoLogger.log("gecko-debug-tag", "handlerThread quit failed", e);
                }
            }
            super.handleMessage(msg);
        }
    }

    private void scheduleCheck() {
        Message msg = handler.obtainMessage(MSG_CHECK_UPDATE);
        msg.what = MSG_CHECK_UPDATE;
        // The 2000 ms delay is the batching window: requests arriving before this message runs
        // join the same batch.
        handler.sendMessageDelayed(msg, 2000);
        GeckoLogger.log("gecko-debug-tag", "v4 check update delay default");
    }

    private V4RequestModel getRequestModel(String accessKey) {
        V4RequestModel model = requestModels.get(accessKey);
        if (model == null) {
            model = new V4RequestModel(new HashMap<>(), new V4RequestModel.V4DeploymentModel());
        }
        return model;
    }
}
