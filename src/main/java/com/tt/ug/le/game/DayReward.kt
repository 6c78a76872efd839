/*
 * Lets code in this package name the reward game's DayReward type directly.
 */
package com.tt.ug.le.game

/**
 * An alias, not a new type, so both names stay interchangeable.
 */
typealias DayReward = com.tt.ug.reward.game.DayReward
