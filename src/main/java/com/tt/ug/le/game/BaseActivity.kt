package com.tt.ug.le.game

/** The plug-in activity base under the name the dialog activities use. */
typealias BaseActivity = com.tt.ug.reward.game.RewardActivity
