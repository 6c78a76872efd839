/*
 * The private constructor leaves instance as the only object. executeSettingsData adds no checks,
 * so any validation is LuckyCatSettingsManager's.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.LuckyCatSettingsManager
import org.json.JSONObject

/**
 * 服务端下发的设置（onSettingData），每次都交给 LuckyCatSettingsManager。
 */
class SettingsDataExecutor private constructor() {

    fun executeSettingsData(data: JSONObject) {
        LuckyCatSettingsManager.executeSettingsData(data)
    }

    companion object {
        @JvmField
        val instance = SettingsDataExecutor()
    }
}
