/*
 * Queues a task detail fetch on TaskExecutor2; FetchTaskDetailTask delivers its results through
 * mainHandler on the main looper.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper

object TaskDetailFetcher {
    private const val TASK_DETAIL_PATH = "/luckycat/open/v1/task/detail"

    var mainHandler: Handler = Handler(Looper.getMainLooper())

    fun fetchTaskDetail(taskKey: String, callback: TaskDetailCallback) {
        TaskExecutor2.execute(FetchTaskDetailTask(taskKey, callback))
    }
}
