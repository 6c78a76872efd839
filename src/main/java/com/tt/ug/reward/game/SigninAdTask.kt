package com.tt.ug.reward.game

/** The reward video a done task offers (rit, ad task key). */
typealias SigninAdTask = RewardTask
