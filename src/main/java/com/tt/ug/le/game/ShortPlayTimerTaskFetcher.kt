package com.tt.ug.le.game

import com.tt.ug.reward.game.ResponseCallback2
import com.tt.ug.reward.game.ShortPlayRedPacketPresenter
import com.tt.ug.reward.game.TimerTaskModel

/**
 * 短剧计时任务的取数入口：向服务端要计时任务（ShortPlayRedPacketPresenter），结果以 fkb 交给 fns，
 * 并记下最近一次拿到的任务。
 */
class ShortPlayTimerTaskFetcher private constructor() {

    @Volatile
    private var last: fkb? = null

    fun fetch(callback: fns) {
        ShortPlayRedPacketPresenter.getShortPlayTimerTaskInfo(object : ResponseCallback2<TimerTaskModel> {
            override fun onSuccess(result: TimerTaskModel) {
                val model = fkb(result)
                last = model
                callback.a(model)
            }

            override fun onFailed(code: Int, msg: String?) {
                callback.a(code, msg)
            }
        })
    }

    /** The task of the last successful request, or null before one has succeeded. */
    fun getLastTask(): fkb? = last

    companion object {
        @JvmField
        val INSTANCE: ShortPlayTimerTaskFetcher = ShortPlayTimerTaskFetcher()
    }
}
