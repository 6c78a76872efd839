/*
 * Disables the view for a countdown of whole seconds and re-enables it when the count reaches zero
 * or is cancelled. startCountDown saves the current text and posts tick once per second. tick
 * decrements remaining and either shows the new count or calls finishCountDown, which restores the
 * saved text. A positive remaining marks a running count.
 */
package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A dialog's close button that works only after a countdown; with showSeconds the remaining
 * seconds stand in its text meanwhile.
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private var label: CharSequence? = null
    private var remaining = 0
    private var showSeconds = false

    private val tick = object : Runnable {
        override fun run() {
            // With 3 seconds the view shows 3, then 2 and 1 on the next ticks, and the third tick
            // re-enables it.
            remaining--
            if (remaining <= 0) {
                finishCountDown()
            } else {
                if (showSeconds) text = remaining.toString()
                postDelayed(this, 1000)
            }
        }
    }

    fun startCountDown(seconds: Int, showSeconds: Boolean) {
        // Cancelling first restores the saved label, so a restart saves the real label rather than
        // a leftover digit.
        cancelCountDown()
        if (seconds <= 0) return
        label = text
        remaining = seconds
        this.showSeconds = showSeconds
        isEnabled = false
        if (showSeconds) text = seconds.toString()
        postDelayed(tick, 1000)
    }

    fun cancelCountDown() {
        removeCallbacks(tick)
        if (remaining > 0) finishCountDown()
    }

    private fun finishCountDown() {
        remaining = 0
        isEnabled = true
        label?.let { text = it }
    }
}
