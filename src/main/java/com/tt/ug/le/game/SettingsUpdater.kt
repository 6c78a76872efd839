/*
 * Both methods are reached through the single instance field. updateSettings passes the payload on
 * unchanged. onSettingsBlocked only writes a debug log and touches nothing, which is how the
 * stored settings stay as they were.
 */
package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.LuckyCatSettingsManager
import org.json.JSONObject

/**
 * 没被拦截（is_block 为 false）时的设置交给 LuckyCatSettingsManager；被拦截时不带设置，
 * 保留上次存下的值。
 */
class SettingsUpdater private constructor() {

    fun updateSettings(data: JSONObject) {
        LuckyCatSettingsManager.updateSettings(data)
    }

    fun onSettingsBlocked() {
        Logger.d(TAG, "settings blocked, keep the stored settings")
    }

    companion object {
        private const val TAG = "LuckyCatSettingsManager"

        @JvmField
        val instance = SettingsUpdater()
    }
}
