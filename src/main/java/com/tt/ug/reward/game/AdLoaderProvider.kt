/*
 * Hands out an ad loader for each ad type string and caches it in a concurrent map after it is
 * first created. Which loader class is built depends only on the ad SDK found on the classpath,
 * checked open first and then oppo. The adType argument serves only as the cache key.
 */
package com.tt.ug.reward.game

import android.text.TextUtils
import android.util.Log
import com.bytedance.ug.sdk.luckycat.impl.ad.OpenAdLoader
import com.bytedance.ug.sdk.luckycat.impl.ad.OppoAdLoader
import java.util.concurrent.ConcurrentHashMap

object AdLoaderProvider {

    private val adLoaderCache = ConcurrentHashMap<String, BaseAdLoader>()

    fun getLoader(adType: String?): BaseAdLoader? {
        if (adType == null || TextUtils.isEmpty(adType)) {
            return null
        }
        // A null loader is not cached, so detection runs again on every later call.
        return adLoaderCache[adType] ?: createLoader(adType)?.also {
            adLoaderCache[adType] = it
        }
    }

    private fun createLoader(adType: String): BaseAdLoader? {
        return when (detectAdSdk()) {
            AdType.OPEN -> OpenAdLoader()
            AdType.OPPO -> OppoAdLoader()
            else -> null
        }
    }

    /**
     * Returns null when neither SDK class can be loaded.
     */
    private fun detectAdSdk(): String? {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative")
            return AdType.OPEN
        } catch (e: ClassNotFoundException) {
            Log.d("AdTypeUtils", "do not use open ad sdk")
        }
        try {
            Class.forName("com.bykv.vk.openvk.TTVfNative")
            return AdType.OPPO
        } catch (e: ClassNotFoundException) {
            Log.d("AdTypeUtils", "do not use oppo ad sdk")
        }
        return null
    }



    object AdType {
        /**
         * open广告sdk
         */
        const val OPEN = "open"

        /**
         * OPPO广告sdk
         */
        const val OPPO = "oppo"
    }
}
