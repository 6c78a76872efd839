/*
 * Fans out one batched check-update's callbacks to the listener of every request that went into
 * the batch, with listener keys of the form accessKey-syncId. Check-level callbacks give each
 * listener only its own access key's entry of the pairs map. Package-level callbacks go only to
 * listeners whose access key equals the package's and whose syncId is in the package's getFrom().
 * onCheckSuccess counts, per key, the packages it hands over. Each later onUpdateSuccess or
 * onUpdateFailed for one of them lowers that count, and the listener gets onUpdateFinish at zero.
 */
package com.tt.ug.reward.game;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeUpdateListener extends UpdateListener {
    /**
     * Each key is split on SEPARATOR, so "ak-sync3" gives access key "ak" at index 0 and syncId
     * "sync3" at index 1.
     */
    public Map<String, UpdateListener> listeners;
    /**
     * Per listener key, how many handed-over packages still await onUpdateSuccess or
     * onUpdateFailed.
     */
    public Map<String, Integer> retryCounts = new HashMap<>();

    public CompositeUpdateListener(Map<String, UpdateListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Only calls the superclass; each listener's onUpdateFinish comes from the countdown in
     * onUpdateSuccess and onUpdateFailed.
     */
    @Override
    public void onUpdateFinish() {
        super.onUpdateFinish();
    }

    /**
     * Lowers the stored count by one and reports whether it just hit zero; the key must already be
     * present, as it is once onCheckSuccess passed that listener a matching package.
     */
    private boolean decrementRetry(String key) {
        int count = retryCounts.get(key) - 1;
        retryCounts.put(key, count);
        return count == 0;
    }

    /**
     * Each listener gets a new one-entry map holding its access key and whatever pairs has for it,
     * null if absent, plus the shared code and throwable.
     */
    @Override
    public void onCheckRequestFail(int code, Map<String, List<Pair<String, Long>>> pairs, Throwable throwable) {
        super.onCheckRequestFail(code, pairs, throwable);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            Map<String, List<Pair<String, Long>>> newPairs = new HashMap<>();
            String accessKey = listenerKey.split(V4CheckUpdateManager.SEPARATOR)[0];
            newPairs.put(accessKey, pairs.get(accessKey));
            entry.getValue().onCheckRequestFail(code, newPairs, throwable);
        }
    }

    /**
     * Only listeners whose access key has a non-empty package list are called, each with just the
     * packages tagged with its syncId. Example: under "ak", p1 from sync1 and p2 from sync1 and
     * sync2 give ak-sync1 both packages with count 2, and ak-sync2 only p2 with count 1.
     */
    @Override
    public void onCheckSuccess(Map<String, List<Pair<String, Long>>> pairs, final Map<String, List<UpdatePackage>> updatePackages) {
        super.onCheckSuccess(pairs, updatePackages);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            Map<String, List<Pair<String, Long>>> newPairs = new HashMap<>();
            Map<String, List<UpdatePackage>> newUpdatePackages = new HashMap<>();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            String syncId = keyParts[1];
            newPairs.put(accessKey, pairs.get(accessKey));
            List<UpdatePackage> packages = updatePackages.get(accessKey);
            if (packages != null && !packages.isEmpty()) {
                List<UpdatePackage> newPackages = new ArrayList<>();
                for (UpdatePackage up : packages) {
                    // Each match adds one, starting at 1; a second onCheckSuccess adds to the
                    // existing count instead of resetting it.
                    if (up.getFrom().contains(syncId)){
                        newPackages.add(up);
                        if(retryCounts.containsKey(listenerKey)) {
                            int count = retryCounts.get(listenerKey);
                            retryCounts.put(listenerKey, count + 1);
                        }else{
                            retryCounts.put(listenerKey, 1);
                        }
                    }
                }
                List<UpdatePackage> existPackages = newUpdatePackages.get(accessKey);
                if (existPackages != null) {
                    existPackages.addAll(newPackages);
                } else {
                    newUpdatePackages.put(accessKey, newPackages);
                }
                // Called even when nothing matched this syncId: the list is then empty and no
                // count is stored for the key.
                entry.getValue().onCheckSuccess(newPairs, newUpdatePackages);
            } else {
                newUpdatePackages.put(accessKey, null);
            }
        }
    }

    @Override
    public void onCheckFail(Map<String, List<Pair<String, Long>>> pairs, Throwable throwable) {
        super.onCheckFail(pairs, throwable);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            Map<String, List<Pair<String, Long>>> newPairs = new HashMap<>();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            newPairs.put(accessKey, pairs.get(accessKey));
            entry.getValue().onCheckFail(newPairs, throwable);
        }
    }

    /**
     * Channel events carry no access key or syncId, so every listener gets them.
     */
    @Override
    public void onEvent(String channel) {
        super.onEvent(channel);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            entry.getValue().onEvent(channel);
        }
    }

    /**
     * Two requests for the same access key each see only packages tagged with their own syncId.
     */
    @Override
    public void onUpdateStart(UpdatePackage updatePackage) {
        super.onUpdateStart(updatePackage);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            String syncId = keyParts[1];
            if (updatePackage.getFrom().contains(syncId) && updatePackage.getAccessKey().equals(accessKey)) {
                entry.getValue().onUpdateStart(updatePackage);
            }
        }
    }

    /**
     * Failures of download or activation are only forwarded; they do not lower the count, so
     * onUpdateFinish still waits for onUpdateSuccess or onUpdateFailed.
     */
    @Override
    public void onDownloadFail(UpdatePackage updatePackage, Throwable throwable) {
        super.onDownloadFail(updatePackage, throwable);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            String syncId = keyParts[1];
            if (updatePackage.getFrom().contains(syncId) && updatePackage.getAccessKey().equals(accessKey)) {
                entry.getValue().onDownloadFail(updatePackage, throwable);
            }
        }
    }

    @Override
    public void onDownloadSuccess(UpdatePackage updatePackage) {
        super.onDownloadSuccess(updatePackage);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            String syncId = keyParts[1];
            if (updatePackage.getFrom().contains(syncId) && updatePackage.getAccessKey().equals(accessKey)) {
                entry.getValue().onDownloadSuccess(updatePackage);
            }
        }
    }

    @Override
    public void onActivateSuccess(UpdatePackage updatePackage) {
        super.onActivateSuccess(updatePackage);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            String syncId = keyParts[1];
            if (updatePackage.getFrom().contains(syncId) && updatePackage.getAccessKey().equals(accessKey)) {
                entry.getValue().onActivateSuccess(updatePackage);
            }
        }
    }

    @Override
    public void onUpdateSuccess(UpdatePackage updatePackage, long duration) {
        super.onUpdateSuccess(updatePackage, duration);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            String syncId = keyParts[1];
            if (updatePackage.getFrom().contains(syncId) && updatePackage.getAccessKey().equals(accessKey)) {
                entry.getValue().onUpdateSuccess(updatePackage, duration);
                // The success is delivered first; when this was the last pending package, count 1
                // to 0, onUpdateFinish follows at once.
                if (decrementRetry(listenerKey)) {
                    entry.getValue().onUpdateFinish();
                }
            }
        }
    }

    @Override
    public void onActivateFail(UpdatePackage updatePackage, Throwable throwable) {
        super.onActivateFail(updatePackage, throwable);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            String syncId = keyParts[1];
            if (updatePackage.getFrom().contains(syncId) && updatePackage.getAccessKey().equals(accessKey)) {
                entry.getValue().onActivateFail(updatePackage, throwable);
            }
        }
    }

    @Override
    public void onUpdateFailed(UpdatePackage updatePackage, Throwable throwable) {
        super.onUpdateFailed(updatePackage, throwable);
        for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
            String listenerKey = entry.getKey();
            String[] keyParts = listenerKey.split(V4CheckUpdateManager.SEPARATOR);
            String accessKey = keyParts[0];
            String syncId = keyParts[1];
            if (updatePackage.getFrom().contains(syncId) && updatePackage.getAccessKey().equals(accessKey)) {
                entry.getValue().onUpdateFailed(updatePackage, throwable);
                // A failed package counts toward completion like a successful one.
                if(decrementRetry(listenerKey)){
                    entry.getValue().onUpdateFinish();
                }
            }
        }
    }
}
