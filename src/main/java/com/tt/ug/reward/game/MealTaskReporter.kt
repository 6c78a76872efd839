/*
 * Reports a do_task_show event with task name meal when invoked.
 */
package com.tt.ug.reward.game

object MealTaskReporter : () -> Unit {

    override fun invoke() {
        report()
    }

    fun report() {
        track("do_task_show", "task_name" to "meal")
    }
}
