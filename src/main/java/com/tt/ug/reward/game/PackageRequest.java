package com.tt.ug.reward.game;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running offline-package pipeline as one step sees it: proceed hands a value to the next
 * step; the input and output each step had, and the pipeline's params, stay readable.
 */
public class PackageRequest<T> {
    private final List<BaseUpdateTask> tasks;
    private final int index;
    private final Map<String, Object> params;
    private final Map<Class<?>, Object> inputs;
    private final Map<Class<?>, Object> outputs;

    PackageRequest(List<BaseUpdateTask> tasks, Map<String, Object> params) {
        this(tasks, -1, params, new ConcurrentHashMap<>(), new ConcurrentHashMap<>());
    }

    private PackageRequest(List<BaseUpdateTask> tasks, int index, Map<String, Object> params,
                           Map<Class<?>, Object> inputs, Map<Class<?>, Object> outputs) {
        this.tasks = tasks;
        this.index = index;
        this.params = params;
        this.inputs = inputs;
        this.outputs = outputs;
    }

    /** Runs the next step with the value; after the last step the value is the result. */
    @SuppressWarnings("unchecked")
    public Object proceed(Object input) throws Exception {
        int next = index + 1;
        if (next >= tasks.size()) {
            return input;
        }
        BaseUpdateTask task = tasks.get(next);
        task.init(task.getArgs());
        if (input != null) {
            inputs.put(task.getClass(), input);
        }
        Object output;
        try {
            output = task.runChannelUpdate(new PackageRequest<>(tasks, next, params, inputs, outputs), input);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
        if (output != null) {
            outputs.put(task.getClass(), output);
        }
        return output;
    }

    public Object getInput(Class<?> step) {
        return inputs.get(step);
    }

    public Object getOutput(Class<?> step) {
        return outputs.get(step);
    }

    public Object getParam(String name) {
        return params.get(name);
    }

    public void putParam(String name, Object value) {
        params.put(name, value);
    }

    Map<String, Object> getParams() {
        return params;
    }
}
