/*
 * Holds one day's reward amount and its type, which defaults to empty.
 */
package com.tt.ug.reward.game

data class DayReward(val rewardAmount: Int, val rewardType: String = "")
