package com.tt.ug.reward.game

/**
 * 事件基类：经 ShortcutTracker 分发给注册的 ShortcutListener。send() 与 report() 是同一动作的两个名字。
 */
open class BaseResult {

    fun send() {
        ShortcutTracker.getInstance().sendEvent(this)
    }

    fun report() {
        send()
    }
}
