package com.tt.ug.reward.game;

/** Records the request type (1 batched, 2 direct or loop) on the check's state. */
public class RequestTypeInterceptor implements InterceptorChain.Interceptor {
    private final int requestType;
    private final CheckState state;

    public RequestTypeInterceptor(int requestType, CheckState state) {
        this.requestType = requestType;
        this.state = state;
    }

    @Override
    public void onStart() {
        state.requestType = requestType;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
