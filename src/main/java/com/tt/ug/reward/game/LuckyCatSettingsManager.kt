package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object LuckyCatSettingsManager {
    private const val TAG = "LuckyCatSettingsManager"

    private const val KEY_GOLD_PENDANT = "is_gold_pendant"
    private const val KEY_DEVICE_INFO_POLLING = "is_get_device_info_polling"
    private const val KEY_ENCRYPT_PATHS = "encrypt_paths"

    var isGoldPendant = true
        private set
    var isDeviceInfoPolling = true
        private set

    // 原始详情
    private var settingsData: JSONObject? = null

    private val encryptPaths = mutableListOf<String>()

    /**
     * Returns a copy, so callers don't see later clear-and-refill updates.
     */
    fun getEncryptPaths(): List<String> {
        return encryptPaths.toList()
    }

    /**
     * Restores the last persisted flags and encrypt paths so they apply before the first
     * updateSettings. Both flags default to true.
     */
    init {
        isGoldPendant = SharePrefHelper.getInstance().getPref(KEY_GOLD_PENDANT, true)
        isDeviceInfoPolling = SharePrefHelper.getInstance().getPref(KEY_DEVICE_INFO_POLLING, true)

        val encryptPathsStr = SharePrefHelper.getInstance().getPref(KEY_ENCRYPT_PATHS, "")
        if(encryptPathsStr != null && encryptPathsStr.isNotBlank()) {
            val encryptPathsArr = JSONArray(encryptPathsStr)
            encryptPaths.clear()
            for (index in 0 until encryptPathsArr.length()) {
                // Non-string entries become "", so each stored entry keeps its position.
                val path = encryptPathsArr[index] as? String ?: ""
                encryptPaths.add(path)
            }
        }
    }

    @JvmStatic
    fun init(ctx: Context) {
        context = ctx.applicationContext
    }

    private lateinit var context : Context

    /**
     * The flags are read from the nested "settings" object, but encrypt_paths from the top level
     * of data. A missing flag key resets that flag to true and persists it. A missing "settings"
     * or encrypt_paths keeps the previous values.
     */
    fun updateSettings(data: JSONObject) {
        Logger.i(TAG, "settings = " + data)

        settingsData = data
        val settings = data.optJSONObject("settings")
        if(settings != null) {
            isGoldPendant = settings.optBoolean(KEY_GOLD_PENDANT, true)
            SharePrefHelper.getInstance().setPref(KEY_GOLD_PENDANT, isGoldPendant)

            isDeviceInfoPolling = settings.optBoolean(KEY_DEVICE_INFO_POLLING, true)
            SharePrefHelper.getInstance().setPref(KEY_DEVICE_INFO_POLLING, isDeviceInfoPolling)
        }

        val encryptPathsArr = data.optJSONArray(KEY_ENCRYPT_PATHS)
        if(encryptPathsArr != null) {
            // Stored as the raw JSON array string so that init can parse it back with JSONArray.
            SharePrefHelper.getInstance().setPref(KEY_ENCRYPT_PATHS, encryptPathsArr.toString())
            encryptPaths.clear()
            for (index in 0 until encryptPathsArr.length()) {
                val path = encryptPathsArr[index] as? String ?: ""
                encryptPaths.add(path)
            }
        }
    }
}
