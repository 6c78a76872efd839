/*
 * Runnable posted by the one-time report task that turns parsed progress into a TaskStatus for the
 * callback.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus

internal class ReportOneTimeSuccessTask(private val progress: TaskProgress, private val parent: ReportOneTimeProgressTask) : Runnable {

    override fun run() {
        // Reward status is read from the first detail step only, and first() throws
        // NoSuchElementException if the list is empty.
        val status = TaskStatus(progress.taskKey, progress.rewardType, progress.receiveMethod, progress.rewardReceivedValue, progress.detailTaskSteps.first().rewardStatus, progress.progressTotalValue, progress.progressValue)
        parent.callback.onSuccess(status)
    }
}
