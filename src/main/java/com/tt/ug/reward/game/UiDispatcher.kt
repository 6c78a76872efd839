package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper

/**
 * 把结果交回主线程：post 的代码总是排到主线程消息队列之后执行。
 */
object UiDispatcher {

    /**
     * The handler is bound to the main Looper when the object is created, so post can be called
     * from any thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post { block() }
    }
}
