/*
 * Keeps one process-wide store over a private shared-preferences file, created lazily from the
 * application context. Getters return null or 0 when nothing was saved. saveTokens writes the
 * three values and a timestamp in one asynchronous batch, and clear drops them all.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock

/**
 * Stores the WeChat access token, refresh token and open id in shared preferences.
 */
class WxTokenStore private constructor(ctx: Context) {
    private val prefs: SharedPreferences = ctx.getSharedPreferences(AUTH_CODE_SP_NAME, Context.MODE_PRIVATE)

    companion object{
        @Volatile private var instance: WxTokenStore? = null

        @JvmStatic
        fun getOrCreate(context: Context): WxTokenStore =
            instance ?: synchronized(WxTokenStore::class.java) {
                // The volatile field lets the fast path skip the lock, and the second check under
                // the lock stops two threads from creating two stores. The application context
                // avoids holding an activity.
                instance ?: WxTokenStore(context.applicationContext).also { instance = it }
            }
        private const val AUTH_CODE_SP_NAME = "spLuckyCatWxToken"
        private const val KEY_ACCESS_TOKEN = "spLuckyCatKeyWxAccessToken"
        private const val KEY_REFRESH_TOKEN = "spLuckyCatKeyWxRefreshToken"
        private const val KEY_OPEN_ID = "spLuckyCatKeyWxOpenId"
        private const val KEY_ACCESS_TOKEN_TIMESTAMP = "spLuckyCatKeyWxAccessTokenTimestamp"
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)
    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)
    fun getOpenId(): String? = prefs.getString(KEY_OPEN_ID, null)
    fun getAccessTokenTimestamp(): Long = prefs.getLong(KEY_ACCESS_TOKEN_TIMESTAMP, 0)

    fun clear() { prefs.edit().clear().apply() }

    /** Writes what apply left pending before the device goes down. */
    fun onShutdown() { prefs.edit().commit() }

    fun saveTokens(accessToken: String?, refreshToken: String?, openId: String?){
        val editor = prefs.edit()
        editor.putString(KEY_ACCESS_TOKEN, accessToken)
        // Elapsed time since boot, so it can only be compared with elapsedRealtime readings taken
        // before the next reboot.
        editor.putLong(KEY_ACCESS_TOKEN_TIMESTAMP, SystemClock.elapsedRealtime())
        editor.putString(KEY_REFRESH_TOKEN, refreshToken)
        editor.putString(KEY_OPEN_ID, openId)
        editor.apply()
    }
}
