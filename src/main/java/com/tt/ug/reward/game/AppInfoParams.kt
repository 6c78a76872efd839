package com.tt.ug.reward.game

/**
 * Parameters of x.getAppInfo: the call carries none.
 */
class AppInfoParams : ParamsBase() {
    companion object {
        @JvmStatic
        fun fromParams(params: GameObject): AppInfoParams = AppInfoParams()
    }
}

/**
 * The host app's name and version and the device's system, for x.getAppInfo.
 */
class AppInfoResult : BaseStringList() {
    var appName: String? = null
    var versionName: String? = null
    var osVersion: String? = null
    var osName: String? = null
    var deviceModel: String? = null

    override fun getKeys(): List<String> = listOf("appName", "versionName", "osVersion", "osName", "deviceModel")

    companion object {
        /** Null when no field is set. */
        @JvmStatic
        fun toMap(result: AppInfoResult): Map<String, Any?>? {
            val map = linkedMapOf<String, Any?>()
            result.appName?.let { map["appName"] = it }
            result.versionName?.let { map["versionName"] = it }
            result.osVersion?.let { map["osVersion"] = it }
            result.osName?.let { map["osName"] = it }
            result.deviceModel?.let { map["deviceModel"] = it }
            return if (map.isEmpty()) null else map
        }
    }
}
