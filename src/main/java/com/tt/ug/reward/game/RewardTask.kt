package com.tt.ug.reward.game

/**
 * The result of opening a task (the treasure box): status 0 means the reward was given. The ad
 * fields describe the reward video offered after it ("watch again"); rit 0 means none.
 */
data class RewardTask(
    val status: Int = 0,
    val message: String = "",
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val isAd: Boolean = false,
    val adAmount: Int = 0,
    val rit: Int = 0,
    val adTaskKey: String = "",
    val displayBtn: String = "",
    val displayTag: String = "",
    val displayTitleFirst: String = "",
    val displayTitleSecond: String = ""
)
