/*
 * Handles the reply to a one-time reward request started by UpdateOneTimeTaskDoneSelfCallback. It
 * logs completion when the status leaves 0, records a timed step report, and then runs auto-reward
 * handling, whose result goes to OneTimeTaskRewardCallback. Failures go to the caller's callback
 * first and are logged afterwards.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.SystemClock

class OneTimeTaskProgressCallback(
    val outer: UpdateOneTimeTaskDoneSelfCallback,
    private val taskStatusOld: TaskStatus,
    private val startTime: Long
) :
    IOneTimeTaskCallback {
    override fun onSuccess(taskStatus: TaskStatus) {
        // Completion is logged once, and only for a move from 0 to 1 or 2; an old status that is
        // already nonzero logs nothing.
        if ((taskStatus.statusCode == 1 || taskStatus.statusCode == 2) && taskStatusOld.statusCode == 0) {
            CustomTaskManager.logTaskComplete(outer.taskKey)
        }
        CustomTaskManager.logUpdateStepReportOneTime(
            outer.taskKey,
            0,
            taskStatus,
            null,
            SystemClock.elapsedRealtime() - startTime
        )

        CustomTaskManager.handleAutoGetReward(
            taskStatus as CustomTaskModel,
            OneTimeTaskRewardCallback(this, taskStatus)
        )
    }

    override fun onFailed(errCode: Int, errMsg: String) {
        outer.callback.onFailed(errCode, errMsg)
        CustomTaskManager.logUpdateStepReportOneTime(
            outer.taskKey,
            errCode,
            null,
            errMsg,
            SystemClock.elapsedRealtime() - startTime
        )
    }
}
