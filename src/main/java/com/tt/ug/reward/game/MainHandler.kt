/*
 * Lazily creates one shared Handler on the main looper, used to post callbacks onto the main
 * thread.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper

object MainHandler {

    private val mainHandlerLazy: Lazy<Handler> = lazy {
        Handler(Looper.getMainLooper())
    }

    @JvmStatic
    fun initialize() {
        // Ensure object initialization.
    }

    @JvmStatic
    fun getMainHandler(): Handler {
        return mainHandlerLazy.value
    }
}
