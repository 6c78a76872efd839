package com.tt.ug.reward.game

import android.content.Context
import android.provider.Settings

/**
 * Reads the device's Android ID once and keeps it.
 */
object DeviceIdUtils {

    @Volatile
    private var androidId: String? = null

    /**
     * Null when no context is given yet or the system gives none.
     */
    @JvmStatic
    fun getAndroidId(context: Context?): String? {
        androidId?.let { return it }
        if (context == null) {
            return null
        }
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?.also { androidId = it }
        } catch (t: Throwable) {
            null
        }
    }
}
