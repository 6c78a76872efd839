/*
 * Runnable posted by the one-time query task that turns parsed progress into a TaskStatus and
 * passes it to the callback.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus

internal class OneTimeSuccessTask(private val progress: TaskProgress, private val parent: QueryOneTimeProgressTask) : Runnable {

    override fun run() {
        // Reward status comes only from the first detail step, and first() throws if
        // detailTaskSteps is empty.
        val status = TaskStatus(progress.taskKey, progress.rewardType, progress.receiveMethod, progress.rewardReceivedValue, progress.detailTaskSteps.first().rewardStatus, progress.progressTotalValue, progress.progressValue)
        parent.callback.onSuccess(status)
    }
}
