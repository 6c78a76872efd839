package com.tt.ug.reward.game

/**
 * The host's debug switch: the RewardConfig PangrowthManager started with, else the LuckyCat
 * config.
 */
object DebugUtil {
    @JvmStatic
    fun isDebug(): Boolean {
        return PangrowthManager.config?.isDebug ?: LuckyCatConfigManager.getInstance().isDebug
    }
}
