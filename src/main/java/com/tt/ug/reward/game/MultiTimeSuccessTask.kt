/*
 * Runnable posted by the multi-time report task that hands the parsed TaskProgress to its
 * callback, or does nothing if the callback is null.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress

internal class MultiTimeSuccessTask(private val progress: TaskProgress, private val parent: ReportMultiTimeProgressTask) : Runnable {

    override fun run() {
        parent.callback?.onSuccess(progress)
    }
}
