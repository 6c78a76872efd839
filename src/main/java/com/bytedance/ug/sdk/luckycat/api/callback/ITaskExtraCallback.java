/*
 * Single setter through which the host hands back its chosen TaskExtra.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;

/**
 * 宿主回传期望奖励。
 */
public interface ITaskExtraCallback {

    void setTaskExtra(TaskExtra taskExtra);
}
