/*
 * Holds the host's RedConfig and answers device-identifier queries under its privacy settings.
 * init registers this object as the OAID observer only when no privacy config is given or the
 * config allows OAID. onOaidLoaded then caches each non-null id; until then oaid stays empty.
 */
package com.tt.ug.reward.game

import com.bytedance.applog.IOaidObserver
import com.bytedance.pangrowth.reward.IPrivacyConfig
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.helper.AppLogProxy

object LuckycatAppConfig: IOaidObserver {
    private const val TAG = "LuckycatAppConfig"
    private var oaid = ""

    private var redConfig: RedConfig? = null
    private var catFunction: AbsRedPackageFunc? = null
    private var privacyConfig: IPrivacyConfig? = null

    fun init(redConfig: RedConfig) {
        this.redConfig = redConfig
        catFunction = redConfig.catFunction
        val config = redConfig.privacyConfig
        privacyConfig = config
        if (config != null) {
            if (!config.isCanUseOaid) {
                return
            }
        }
        AppLogProxy.setOaidObserver(this)
    }

    override fun onOaidLoaded(oaid: IOaidObserver.Oaid) {
        oaid.id?.let {
            this.oaid = it
        }
    }

    fun getAndroidId(): String? {
        val config = privacyConfig
        if (config != null) {
            // When collection is forbidden, the host-supplied value from the privacy config is
            // returned instead of reading the device. Before init, privacyConfig is null and the
            // device is read.
            if (!config.isCanUseAndroidId) {
                return this.privacyConfig!!.androidId
            }
        }
        return DeviceIdUtils.getAndroidId(GameGlobalState.context)
    }

    fun getOaid(): String? {
        val config = privacyConfig
        if (config != null) {
            if (!config.isCanUseOaid) {
                return this.privacyConfig!!.oaid
            }
        }
        return oaid
    }
}
