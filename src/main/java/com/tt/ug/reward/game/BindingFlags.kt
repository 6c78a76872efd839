/*
 * Holds one mutable binding flag, which isEnabled reads.
 */
package com.tt.ug.reward.game

object BindingFlags {
    private var isBinding = false

    fun isEnabled(): Boolean = isBinding

    fun setBinding(isBinding: Boolean) {
        this.isBinding = isBinding
    }
}
