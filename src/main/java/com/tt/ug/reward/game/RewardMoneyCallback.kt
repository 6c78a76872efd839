package com.tt.ug.reward.game

/** Outcome of a reward claim: TaskRewardManager's callback. */
typealias RewardMoneyCallback = com.tt.ug.le.game.RewardCallback
