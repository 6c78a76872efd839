package com.tt.ug.le.game

/** The popup after the sign-in, with the reward video it offers. */
class AdTaskDonePopup(
    val adTaskId: String,
    val adTaskKey: String,
    val rewardType: String,
    val amount: Int,
    val displayBtn: String,
    val displayTitleFirst: String,
    val displayTitleSecond: String,
    val displayTitleThird: String
)
