package com.tt.ug.reward.game;

import java.util.ArrayList;
import java.util.List;

/** Hooks around one package-check request, run in the order they were added. */
public class InterceptorChain {
    /** One hook: before the request (may refuse it by throwing), after success, after failure. */
    public interface Interceptor {
        void onStart() throws Exception;

        void onSuccess();

        void onFailure();
    }

    private final List<Interceptor> interceptors = new ArrayList<>();

    public InterceptorChain add(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public void onStart() throws Exception {
        for (Interceptor interceptor : interceptors) {
            interceptor.onStart();
        }
    }

    public void onSuccess() {
        for (Interceptor interceptor : interceptors) {
            interceptor.onSuccess();
        }
    }

    public void onFailure() {
        for (Interceptor interceptor : interceptors) {
            interceptor.onFailure();
        }
    }
}
