/*
 * Shared through the companion instance, and settingData can be set only through
 * updateSettingData, which stores it before forwarding it with a null first argument.
 */
package com.tt.ug.le.game

import org.json.JSONObject

/**
 * Draw 视频页红点用的设置：保留最近一次下发的设置，并作为红点数据交给 RedDotDataManager。
 */
class DrawActivityRedDotSettingDataManager private constructor() {

    @Volatile
    var settingData: JSONObject? = null
        private set

    fun updateSettingData(data: JSONObject) {
        settingData = data
        RedDotDataManager.getInstance().updateRedDot(null, data)
    }

    companion object {
        @JvmField
        val instance = DrawActivityRedDotSettingDataManager()
    }
}
