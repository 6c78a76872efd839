/*
 * Plain mutable holder of reward result numbers, all starting at 0. It does no parsing or
 * checking, and toString prints every field.
 */
package com.tt.ug.reward.game

class TimerTaskRewardModel {
    var realRewardAmount: Int = 0
    var videoViewingDuration: Int = 0
    var residualTaskCount: Int = 0
    var rewardTotalAmount: Int = 0
    var rewardTotalGoldAmount: Int = 0
    var gold: Int = 0
    var amount: Int = 0

    override fun toString(): String =
        """
            ShortPlayTimerTaskRewardModel[realRewardAmount = $realRewardAmount, videoViewingDuration = $videoViewingDuration, residualTaskCount = 
            $residualTaskCount, rewardTotalAmount = $rewardTotalAmount, rewardTotalGoldAmount = $rewardTotalGoldAmount, gold = $gold, amount = $amount"]
        """.trimIndent()
}
