/*
 * Keeps the latest "x-tt-luckycat-key-info" header value from successful responses in memory and
 * in private SharedPreferences, so init can restore it on the next start and getKeyInfos can hand
 * it out.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.util.Log
import java.util.LinkedHashMap
import java.util.Locale

object AbManager {
    const val TAG = "AbManager"
    private const val PREFERENCES_NAME = "pangrowth_reward_ab_infos"
    private const val KEY_X_TT_LUCKYCAT_KEY_INFO = "x-tt-luckycat-key-info"
    private var initialized: Boolean = false

    private var appContext: Context? = null

    private var keyInfos: String? = null

    @Synchronized
    fun getKeyInfos(): String? = synchronized(this) { keyInfos }

    @Synchronized
    fun updateFromResponse(response: NetResponse2<*>) {
        // Only successful responses count; a failed response or one with null headers returns
        // without touching the stored value.
        val resp = if (response.success) response else null
        val headers = resp?.headers ?: return
        // Header names are lowercased so a header sent as "X-TT-Luckycat-Key-Info" still matches
        // the lowercase key.
        val map = LinkedHashMap<String, String?>(headers.size)
        headers.entries.forEach { (k, v) ->
            map[k.lowercase(Locale.getDefault())] = v
        }

        val newKeyInfos = map[KEY_X_TT_LUCKYCAT_KEY_INFO]
        // An absent header keeps the old value; a present one replaces it and is persisted.
        if (newKeyInfos != null) {
            Log.d(TAG, "header key info changed? ${newKeyInfos == keyInfos} $newKeyInfos, ")
            keyInfos = newKeyInfos
            saveKeyInfos()
        }
    }

    fun init(context: Context) {
        if (initialized) {
            return
        }

        appContext = context.applicationContext

        // Marked before reading preferences; later calls return at once, so the saved value is
        // loaded only once.
        initialized = true
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)?.apply {
            if (contains("key_infos")) {
                keyInfos = getString("key_infos", "")
            }
        }
    }

    private fun saveKeyInfos() {
        // Before init, appContext is null, so saving is skipped and the value lives only in
        // memory.
        val context = appContext ?: return
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)?.edit()?.apply {
            putString("key_infos", keyInfos)
            apply()
        }
    }
}
