/*
 * Reports a do_task_show event tagged with the task name it was built with, whenever it is invoked
 * or report is called; the factory passes the task key as that name.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback

class TaskShowReporter(
    context: Context,
    private val taskName: String,
    callback: IPendantViewCreatedCallback<IAppPendantView>?
) : () -> Unit {
    private val context: Context = context
    private val callback: IPendantViewCreatedCallback<IAppPendantView>? = callback

    override fun invoke() {
        report()
    }

    fun report() {
        track("do_task_show", "task_name" to taskName)
    }
}
