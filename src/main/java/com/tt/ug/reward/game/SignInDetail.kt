package com.tt.ug.reward.game

/**
 * The sign-in state of /task/sign_in_detail and /task/done/sign_in. errNo 10012 means today is
 * signed already; todayDay is today's place (1-based) in dayRewards.
 */
data class SignInDetail(
    val errNo: Int,
    val dayRewards: List<DayReward>,
    val todayDay: Int,
    val isAd: Boolean,
    val rewardAmount: Int,
    val rit: Int,
    val adTaskKey: String,
    val displayBtn: String,
    val displayTag: String,
    val displayTitleFirst: String,
    val displayTitleSecond: String
)
