// Stand-in for the offline-package client's check-update options (com.bytedance.geckox): the
// listener, custom params, loop level and the throttle/retry switches, called members only.
package com.bytedance.geckox;

import com.tt.ug.reward.game.UpdateListener;

import java.util.Map;

public class OptionCheckUpdateParams {
    private UpdateListener listener;
    private Map<String, Object> customParam;
    private String loopLevel;
    private boolean enableThrottle;
    private boolean enableRetry;

    public UpdateListener getListener() {
        return listener;
    }

    public OptionCheckUpdateParams setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public Map<String, Object> getCustomParam() {
        return customParam;
    }

    public OptionCheckUpdateParams setCustomParam(Map<String, Object> customParam) {
        this.customParam = customParam;
        return this;
    }

    public String getLoopLevel() {
        return loopLevel;
    }

    public OptionCheckUpdateParams setLoopLevel(String loopLevel) {
        this.loopLevel = loopLevel;
        return this;
    }

    public boolean isEnableThrottle() {
        return enableThrottle;
    }

    public OptionCheckUpdateParams setEnableThrottle(boolean enableThrottle) {
        this.enableThrottle = enableThrottle;
        return this;
    }

    public boolean isEnableRetry() {
        return enableRetry;
    }

    public OptionCheckUpdateParams setEnableRetry(boolean enableRetry) {
        this.enableRetry = enableRetry;
        return this;
    }
}
