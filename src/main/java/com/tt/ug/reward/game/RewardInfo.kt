package com.tt.ug.reward.game

/** A task's reward (amount, type) as the server gives it. */
typealias RewardInfo = com.tt.ug.le.game.RewardInfo
