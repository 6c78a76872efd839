package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.content.Context;

/**
 * Config for an {@link IAppPendantView}: the key of the task the pendant shows.
 */
public class AppPendantConfig extends PendantConfig {

    private final String taskKey;

    public AppPendantConfig(Context context, String taskKey) {
        super(context);
        this.taskKey = taskKey;
    }

    public String getTaskKey() {
        return taskKey;
    }
}
