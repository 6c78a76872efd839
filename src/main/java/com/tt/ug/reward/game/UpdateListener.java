package com.tt.ug.reward.game;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

/**
 * Steps of an offline-package update: the check, then per package its start, download,
 * activation (unpack) and end, then the end of the whole update. Each step does nothing here;
 * listeners take the ones they want.
 */
public abstract class UpdateListener {
    public void onCheckRequestFail(int code, Map<String, List<Pair<String, Long>>> localChannels, Throwable throwable) {
    }

    public void onCheckSuccess(Map<String, List<Pair<String, Long>>> localChannels, Map<String, List<UpdatePackage>> updatePackages) {
    }

    public void onCheckFail(Map<String, List<Pair<String, Long>>> localChannels, Throwable throwable) {
    }

    public void onEvent(String channel) {
    }

    public void onUpdateStart(UpdatePackage updatePackage) {
    }

    public void onDownloadFail(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onDownloadSuccess(UpdatePackage updatePackage) {
    }

    public void onActivateSuccess(UpdatePackage updatePackage) {
    }

    public void onActivateFail(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onUpdateSuccess(UpdatePackage updatePackage, long duration) {
    }

    public void onUpdateFailed(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onUpdateFinish() {
    }
}
