/*
 * Keeps a user id, nick name, mobile and yyyyMMdd timestamp in one SharedPreferences file, reached
 * through a single shared instance that obtain builds from the application context. save writes
 * all four fields in one batch, and clear wipes the whole file. getAliPayInfo reads them back only
 * while a user id is stored and the stored day is not earlier than today. saveAuthInfo and
 * getAuthInfo just delegate, so callers of either name share the same data.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The constructor is private, so instances come only from obtain.
 */
class AlipayInfoCache private constructor(context: Context) {
    /**
     * The file is opened with mode 0, which is Context.MODE_PRIVATE.
     */
    private val prefs: SharedPreferences = ZeusTransformUtils.wrapperContextForParams(
        context,
        Context::class.java,
        "com.byted.rewardx"
    ).let {
        it as Context
    }.getSharedPreferences(ALIPAY_SP_NAME, 0)

    /** Same as [save]. */
    fun saveAuthInfo(userId: String, nickName: String?, mobile: String?, timestamp: String?) = save(userId, nickName, mobile, timestamp)

    /** Same as [getAliPayInfo]. */
    fun getAuthInfo(): Array<String?>? = getAliPayInfo()

    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * userId cannot be null, but the other fields can; a null argument makes that field read back
     * as null.
     */
    fun save(userId: String, nickName: String?, mobile: String?, timestamp: String?) {
        // All four puts go into one editor, so a single apply() writes them together.
        prefs.edit().apply {
            putString(KEY_USER_ID, userId)
            putString(KEY_NICK_NAME, nickName)
            putString(KEY_MOBILE, mobile)
            putString(KEY_TIMESTAMP, timestamp)
        }.apply()
    }

    private fun getUserId(): String? {
        return prefs.getString(KEY_USER_ID, null)
    }

    private fun getNickName(): String? {
        return prefs.getString(KEY_NICK_NAME, null)
    }

    private fun getMobile(): String? {
        return prefs.getString(KEY_MOBILE, null)
    }

    private fun getTimestamp(): String? {
        return prefs.getString(KEY_TIMESTAMP, null)
    }

    /**
     * Returns [userId, nickName, mobile], or null when no user id is stored or the data has
     * expired.
     */
    fun getAliPayInfo(): Array<String?>? {
        if ((ZeusTransformUtils.preCheckCast(
                getUserId(),
                CharSequence::class.java,
                "com.byted.rewardx"
            ) as CharSequence?).isNullOrEmpty()
        ) {
            Logger.d("AliPay", "getAliPayInfo: userId is null.")
            return null
        }

        // This starts as false, so a missing timestamp, or one that fails to parse, leaves the
        // info valid.
        var isExpired = false
        try {
            // The stored timestamp is a yyyyMMdd day; info from before today counts as expired
            if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(getTimestamp(),
                            CharSequence::class.java,
                            "com.byted.rewardx") as CharSequence?)) {
                // Both days are compared as plain integers: a stored day one before today is
                // smaller and counts as expired, while today's own value is still valid.
                isExpired = SimpleDateFormat("yyyyMMdd").format(Date()).toInt() > getTimestamp()!!.toInt()
            }
        } catch (e: Exception) {
            // A non-numeric timestamp throws NumberFormatException here; it is only logged, and
            // the info is still returned.
            Logger.e("AliPay", "getAlipayInfo from sp occurred error: " + e.message)
        }

        if (isExpired) {
            Logger.d("AliPay", "getAlipayInfo from sp: expired")
            return null
        }

        val aliInfo = Array(3) { i ->
            when (i) {
                // The assertion holds because an empty or missing user id already returned null
                // above; the else branch cannot run for a size of 3.
                0 -> getUserId()!!
                1 -> getNickName()
                2 -> getMobile()
                else -> throw ZeusTransformUtils.preCheckCast(IllegalArgumentException(
                    "getAlipayInfo from sp: error."),
                    Throwable::class.java,
                    "com.byted.rewardx") as Throwable
            }
        }

        return aliInfo
    }

    companion object Companion {
        private const val ALIPAY_SP_NAME = "spLuckyCatAlipay"
        private const val KEY_USER_ID = "spLuckyCatKeyAlipayUserId"
        private const val KEY_NICK_NAME = "spLuckyCatKeyAlipayNickName"
        private const val KEY_MOBILE = "spLuckyCatKeyAlipayMobile"
        private const val KEY_TIMESTAMP = "spLuckyCatKeyAlipayTimestamp"
        /**
         * This field is volatile so the unlocked first check in obtain sees an instance once
         * another thread has published it.
         */
        @Volatile
        private var instance: AlipayInfoCache? = null

        @JvmStatic
        fun getInstance(context: Context): AlipayInfoCache = obtain(context)

        @JvmStatic
        fun obtain(context: Context): AlipayInfoCache {
            val context2 = ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "com.byted.rewardx"
            ) as Context

            // Double-checked locking: only the first caller's application context is used, and
            // contexts passed in later calls are ignored.
            if (instance == null) {
                synchronized(AlipayInfoCache::class.java) {
                    if (instance == null) {
                        instance = AlipayInfoCache(
                            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                            context2.applicationContext,
                            "com.byted.rewardx"),
                            Context::class.java,
                            "com.byted.rewardx") as Context)
                    }
                }
            }
            return instance!!
        }
    }
}
