/*
 * Runs one batched check-update on a worker thread. It wraps the batch's per-request listeners in
 * a single CompositeUpdateListener and builds a request from the global config, the manager's
 * static GeckoConfig, the batch's request models and fresh options. It then starts that request.
 */
package com.tt.ug.reward.game;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;

import java.util.Map;

public class CheckUpdateTask implements Runnable {
    public final V4CheckUpdateManager.V4Handler handler;
    public final Map<String, UpdateListener> listeners;
    public final Map<String, V4RequestModel> requestModels;

    public CheckUpdateTask(V4CheckUpdateManager.V4Handler handler, Map<String, UpdateListener> listeners, Map<String, V4RequestModel> requestModels) {
        this.handler = handler;
        this.requestModels = requestModels;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        try {
            UpdateListener updateListener = new CompositeUpdateListener(listeners);
            OptionCheckUpdateParams optionCheckUpdateParams = new OptionCheckUpdateParams();
            PackageRequest request = CheckUpdatePipeline.build(updateListener, GlobalConfigProvider.getInstance().getConfig(), V4CheckUpdateManager.getListener(), requestModels, optionCheckUpdateParams);
            request.putParam("req_type", 1);
            request.proceed((Object) null);
        } catch (Exception e) {
            GeckoLogger.log("gecko-debug-tag", "v4 check update failed", e);
        }

    }

}
