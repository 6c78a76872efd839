/*
 * Both counters start at 0 and are set after construction. toString prints them for logs.
 */
package com.tt.ug.le.game

/**
 * 短剧计时任务更新事件：领奖后服务端给出的单次观看时长（秒）与剩余任务数，发给计时挂件。
 * viewingDuration 与 videoViewingDuration 是同一个值。
 */
class ShortPlayTaskModel : PendantEvent() {
    var videoViewingDuration: Int = 0
    var residualTaskCount: Int = 0

    val viewingDuration: Int
        get() = videoViewingDuration

    override fun toString(): String =
        "ShortPlayTaskModel[videoViewingDuration = $videoViewingDuration, residualTaskCount = $residualTaskCount]"
}
