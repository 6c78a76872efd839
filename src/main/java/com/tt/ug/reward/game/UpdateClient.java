package com.tt.ug.reward.game;

import java.util.Map;

import okhttp3.OkHttpClient;

/** The client a check goes out on, and the pipeline params it marks. */
public class UpdateClient {
    private final OkHttpClient client;
    private final Map<String, Object> pipelineData;

    public UpdateClient(OkHttpClient client, Map<String, Object> pipelineData) {
        this.client = client;
        this.pipelineData = pipelineData;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Marks the check as the n-th retry of its key. */
    void markRetry(int count) {
        pipelineData.put("retry_count", count);
    }
}
