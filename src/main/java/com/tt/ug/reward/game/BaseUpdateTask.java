package com.tt.ug.reward.game;

import java.util.Map;

/**
 * One step of the offline-package pipeline: init takes its arguments, runChannelUpdate does the
 * step on its input and usually hands on through the request.
 */
public abstract class BaseUpdateTask<I, O> {
    private Map<String, Object> pipelineData;
    private String key;
    private Object[] args;

    public void init(Object... args) {
    }

    /** Joins the step to a pipeline; init gets the args when the step's turn comes. */
    void attach(Map<String, Object> pipelineData, String key, Object... args) {
        this.pipelineData = pipelineData;
        this.key = key;
        this.args = args;
    }

    Object[] getArgs() {
        return args;
    }

    public abstract Object runChannelUpdate(PackageRequest<O> request, I input) throws Throwable;

    /** The params the pipeline shares between its steps. */
    public Map<String, Object> getPipelineData() {
        return pipelineData;
    }

    /** The key of the update this step belongs to. */
    public String getKey() {
        return key;
    }
}
