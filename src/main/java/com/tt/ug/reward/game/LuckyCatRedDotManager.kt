/*
 * Fans red-dot updates out to registered ILuckyCatRedDotConfig listeners. initService must run
 * before addRedDotConfig: with a null service, a new listener gets no cached data and no refresh
 * is started.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import org.json.JSONObject

object LuckyCatRedDotManager {


    private var redDotConfigs:MutableList<ILuckyCatRedDotConfig>? = null
    private var luckyCatService: ILuckyCatService? = null


    fun initService() {
        luckyCatService = ServiceManager.getInstance().getService(ILuckyCatService::class.java)
    }

    fun addRedDotConfig(listener: ILuckyCatRedDotConfig) {
        if (redDotConfigs == null) {
            redDotConfigs = ArrayList<ILuckyCatRedDotConfig>()
        }
        redDotConfigs?.add(listener)
        // When the service already has data, only the new listener gets it, at once and with a
        // null scene. Otherwise the service is asked to start, and later updates reach every
        // listener through updateRedDot2.
        if (luckyCatService?.redDotData != null) {
            listener.updateRedDot(null, luckyCatService?.redDotData)
        } else {
            luckyCatService?.startRedDot()
        }
    }

    fun removeRedDotConfig(redDotConfig: ILuckyCatRedDotConfig?) {
        redDotConfigs?.remove(redDotConfig)
    }

    fun updateRedDot2(scene: String, data: JSONObject) {
        redDotConfigs?.forEach {
            it.updateRedDot(scene, data)
        }
    }
}
