/*
 * Reports a do_task_show event with task name sign_in when invoked.
 */
package com.tt.ug.reward.game

object SigninTaskReporter : () -> Unit {

    override fun invoke() {
        report()
    }

    fun report() {
        track("do_task_show", "task_name" to "sign_in")
    }
}
