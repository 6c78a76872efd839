// Stand-in for the offline-package client's check-update options (com.bytedance.geckox): the
// listener; the code sets no custom params, loop level or throttle/retry switches, so they read as
// unset. Called members only.
package com.bytedance.geckox;

import com.tt.ug.reward.game.UpdateListener;

import java.util.Map;

public class OptionCheckUpdateParams {
    private UpdateListener listener;

    public UpdateListener getListener() {
        return listener;
    }

    public OptionCheckUpdateParams setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public Map<String, Object> getCustomParam() {
        return null;
    }

    public String getLoopLevel() {
        return null;
    }

    public boolean isEnableThrottle() {
        return false;
    }

    public boolean isEnableRetry() {
        return false;
    }
}
