/*
 * One shared instance keeps the latest setting object and its delay. Each updateSettingData call
 * replaces both; until the first call they read null and 0.
 */
package com.tt.ug.le.game

import org.json.JSONObject

/**
 * 红包用的设置：保留最近一次下发的设置和随它给的延时（毫秒）。
 */
class RedPackageSettingDataManager private constructor() {

    @Volatile
    var settingData: JSONObject? = null
        private set

    @Volatile
    var delayMillis: Long = 0
        private set

    fun updateSettingData(data: JSONObject, delayMillis: Long) {
        settingData = data
        this.delayMillis = delayMillis
    }

    companion object {
        @JvmField
        val instance = RedPackageSettingDataManager()
    }
}
