package com.tt.ug.le.game

import com.tt.ug.reward.game.LuckyCatConfigManager

/** The reward-video calls under the name the common done dialog uses: they are LuckyCatConfigManager's. */
object RewardAdManager {

    @JvmStatic
    fun getInstance(): LuckyCatConfigManager = LuckyCatConfigManager.getInstance()
}
