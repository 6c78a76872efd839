/*
 * Receives the server's reply to a multi-time progress report started by
 * UpdateMultiTimeTaskSelfCallback, logs it, and passes the new progress to
 * CustomTaskManager.handleAutoGetReward. The reward result arrives in MultiTimeTaskRewardCallback,
 * which reaches the caller's callback through outer. startTime is an elapsedRealtime value, so the
 * logged duration covers the report's round trip.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.SystemClock

class MultiTimeTaskProgressCallback(
    val outer: UpdateMultiTimeTaskSelfCallback,
    private val taskProgressOld: TaskProgress,
    private val startTime: Long
) :
    IMultiTimeTaskCallback {
    override fun onSuccess(
        taskProgress: TaskProgress
    ) {
        // Example: an old count of 1 and a new count of 3 give 2 completion logs, while a zero or
        // negative difference logs nothing.
        val increaseUnreadCount =
            taskProgress.rewardUnreceivedCount - taskProgressOld.rewardUnreceivedCount
        // One completion log per reward that became available with this update
        if (increaseUnreadCount > 0) {
            for (i in 0 until increaseUnreadCount) {
                CustomTaskManager.logTaskComplete(outer.taskKey)
            }
        }
        CustomTaskManager.logUpdateStepReportMultiTime(
            outer.taskKey,
            0,
            taskProgress,
            null,
            SystemClock.elapsedRealtime() - startTime
        )

        CustomTaskManager.handleAutoGetReward(
            taskProgress as CustomTaskModel,
            MultiTimeTaskRewardCallback(
                this,
                taskProgress
            )
        )

    }

    override fun onFailed(errCode: Int, errMsg: String) {
        outer.callback.onFailed(errCode, errMsg)
        CustomTaskManager.logUpdateStepReportMultiTime(
            outer.taskKey,
            errCode,
            null,
            errMsg,
            SystemClock.elapsedRealtime() - startTime
        )
    }
}
