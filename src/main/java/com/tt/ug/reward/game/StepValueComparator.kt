/*
 * Orders TaskStep elements by ascending stepValue; any other element type fails the cast with
 * ClassCastException.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStep
import java.util.Comparator

class StepValueComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as TaskStep).stepValue, (o2 as TaskStep).stepValue)
    }
}
