package com.tt.ug.reward.game;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When retry is on (and the check is not a loop check), counts failed checks per key and has the
 * update client note that the next check of the key is a retry; a success clears the count.
 */
public class RetryInterceptor implements InterceptorChain.Interceptor {
    private static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final boolean loop;
    private final boolean enabled;
    private final String key;
    private final UpdateClient client;

    public RetryInterceptor(boolean loop, boolean enabled, String key, UpdateClient client) {
        this.loop = loop;
        this.enabled = enabled;
        this.key = key;
        this.client = client;
    }

    @Override
    public void onStart() {
        Integer count = failures.get(key);
        if (count != null) {
            client.markRetry(count);
        }
    }

    @Override
    public void onSuccess() {
        failures.remove(key);
    }

    @Override
    public void onFailure() {
        if (enabled && !loop) {
            failures.merge(key, 1, Integer::sum);
        }
    }
}
