/*
 * Each fetch starts a new request through ShortPlayRedPacketPresenter. On success the model is
 * wrapped, stored in last, then handed to the caller. Failures pass their code and message through
 * untouched and leave the previously stored task in place.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.ResponseCallback2
import com.tt.ug.reward.game.ShortPlayRedPacketPresenter
import com.tt.ug.reward.game.TimerTaskModel

/**
 * 短剧计时任务的取数入口：向服务端要计时任务（ShortPlayRedPacketPresenter），结果以 ShortPlayTimerTask 交给 AsyncResultCallback，
 * 并记下最近一次拿到的任务。
 */
class ShortPlayTimerTaskFetcher private constructor() {

    /**
     * Volatile, so a task written from the request callback is seen by getLastTask callers on
     * other threads.
     */
    @Volatile
    private var last: ShortPlayTimerTask? = null

    fun fetch(callback: AsyncResultCallback) {
        ShortPlayRedPacketPresenter.getShortPlayTimerTaskInfo(object : ResponseCallback2<TimerTaskModel> {
            override fun onSuccess(result: TimerTaskModel) {
                val model = ShortPlayTimerTask(result)
                // Stored before the caller is told, so getLastTask called inside onSuccess already
                // returns this task.
                last = model
                callback.onSuccess(model)
            }

            override fun onFailed(code: Int, msg: String?) {
                callback.onFailed(code, msg)
            }
        })
    }

    /** The task of the last successful request, or null before one has succeeded. */
    fun getLastTask(): ShortPlayTimerTask? = last

    companion object {
        @JvmField
        val INSTANCE: ShortPlayTimerTaskFetcher = ShortPlayTimerTaskFetcher()
    }
}
