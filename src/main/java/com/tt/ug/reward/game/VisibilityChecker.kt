/*
 * Calls the callback on a Timer thread every 200 ms, starting at once, until stop cancels the
 * timer.
 */
package com.tt.ug.reward.game

import java.util.Timer
import java.util.TimerTask

class VisibilityChecker(val callback: VisibilityCallback) {
    private var timer: Timer? = null

    fun start() {
        if (timer == null) {
            timer = Timer("pl-visibility-checker")
        }
        // Each call to start adds another task to the same timer.
        timer?.schedule(
            object : TimerTask() {
                override fun run() {
                    callback.onVisibilityCheck()
                }
            },
            0,
            200L
        )
    }

    fun stop() {
        timer?.cancel()
        // A cancelled Timer cannot be reused, so it is cleared and the next start creates a new
        // one.
        timer = null
    }

    interface VisibilityCallback {
        fun onVisibilityCheck()
    }
}
