/*
 * Requires rit and adTaskKey; amount, reward type and the display strings default to empty.
 */
package com.tt.ug.reward.game

data class RadicalSigninModel(
    val rit: Int,
    val adTaskKey: String,
    val amount: String = "",
    val displayBtn: String = "",
    val displayTop: String = "",
    val displayMiddle: String = "",
    val rewardType: String = "",
    val displayBottom: String = "",
)
