/*
 * An interceptor that, when enabled, makes onStart throw if the same key succeeded less than a
 * minute ago, and records "throttled" in the shared CheckState. onSuccess stamps the key's time.
 */
package com.tt.ug.reward.game;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** When on, refuses a check of the same key within a minute of its last successful one. */
public class ThrottleInterceptor implements InterceptorChain.Interceptor {
    static final long WINDOW_MS = 60 * 1000L;
    /**
     * The map is static, so the window is shared by every instance that uses the same key.
     */
    private static final Map<String, Long> lastSuccess = new ConcurrentHashMap<>();
    private final boolean enabled;
    private final String key;
    private final CheckState state;

    public ThrottleInterceptor(boolean enabled, String key, CheckState state) {
        this.enabled = enabled;
        this.key = key;
        this.state = state;
    }

    @Override
    public void onStart() throws Exception {
        Long last = lastSuccess.get(key);
        // Successes are recorded even while disabled. For example, with a success at time t, a
        // check at t+59s throws and a check at t+60s passes.
        if (enabled && last != null && System.currentTimeMillis() - last < WINDOW_MS) {
            state.errorMsg = "throttled";
            throw new CheckUpdateException("check update throttled: " + key);
        }
    }

    @Override
    public void onSuccess() {
        lastSuccess.put(key, System.currentTimeMillis());
    }

    @Override
    public void onFailure() {
    }
}
