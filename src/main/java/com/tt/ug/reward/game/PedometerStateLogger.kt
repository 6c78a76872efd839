package com.tt.ug.reward.game

import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * The pedometer's data provider: the server time comes from the SDK's clock, the session token
 * is AppLog's session id. Each request is logged.
 */
class PedometerStateLogger : DataProvider {

    override fun getSessionToken(): String = AppLogProxy.sessionId ?: ""

    override fun fetchData(module: Int, params: String?): String {
        Logger.d(TAG, "fetchData module=$module params=$params")
        if (module != TimeSyncTask.MODULE_SERVER_TIME) {
            throw IllegalArgumentException("unknown module $module")
        }
        return JSONObject().put("cur_time", LuckyCatConfigManager.getInstance().timeMillis / 1000).toString()
    }

    companion object {
        private const val TAG = "LuckyCatPedometer"
    }
}
