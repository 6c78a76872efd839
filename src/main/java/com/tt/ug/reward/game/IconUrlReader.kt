package com.tt.ug.reward.game

import android.text.TextUtils
import org.json.JSONObject

/**
 * Looks up the configured "icon_url" for the given task key; returns null when absent or empty.
 */
class IconUrlReader(private val taskKey: String) : () -> String? {

    override fun invoke(): String? {
        // Empty settings, malformed JSON, a missing key or any exception from the settings call
        // all end in null and are not rethrown.
        try {
            val taskData: String =
                LuckyCatSettingsManager.taskDataValue
            if (!TextUtils.isEmpty(taskData)) {
                // optString gives an empty string for a missing field, so an absent icon_url and
                // an empty one are treated alike.
                val iconUrl: String = JSONObject(taskData).optJSONObject(taskKey)?.optString("icon_url") ?: ""
                if (!TextUtils.isEmpty(iconUrl)) {
                    return iconUrl
                }
            }
        } catch (ignored: Exception) {
        }
        return null
    }
}
