/*
 * Base class for ad loaders. Every load entry point is an open no-op, so a subclass overrides only
 * the ad kinds it supports; a call to any other kind returns without calling its listener or
 * callback. The class also holds request, load, show and cache timestamps, turns user-data maps
 * into the name/value JSON arrays that ad requests carry, and treats a loader as valid for one
 * hour after requestedAtMillis.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.os.SystemClock
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.impl.ad.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONArray
import org.json.JSONObject

abstract class BaseAdLoader {
    /**
     * Only requestedAtMillis is read in this class, by isValid; the other timestamps are left for
     * subclasses and callers to set and read.
     */
    var requestedAtMillis:Long = 0
    var loadedAtMillis:Long = 0
    var shownAtMillis:Long = 0
    var cacheTimeMillis:Long = 0

    open fun isCacheable(): Boolean = true

    open fun preLoadAd(adKey: AdKey, userData: Map<String, String>,needDownload:Boolean, listener: PreLoadListener) {

    }

    open fun loadAdWithListener(
        activity: Activity,
        adKey: AdKey,
        userData: Map<String, String>,
        listener: BannerAdListener
    ) {

    }

    open fun loadScreenAd(
        context: Activity,
        pageHost: PageHost?,
        rit: String,
        userData: Map<String, String>,
        callback: ScreenAdCallback
    ) {

    }

    open fun loadBannerAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IBannerAdCallback
    ) {

    }

    // Serializes the external uid and the extra entries as a JSON array of name/value objects.
    open fun buildExtraJson(externalUid: Long, extra: Map<String, String>): String {
        var extra = extra
        extra = ZeusTransformUtils.wrapperContextForParams(extra, Map::class.java, "com.byted.rewardx") as Map<String, String>
        try {
            val arr = JSONArray()
            val obj = JSONObject()
            if (externalUid > 0) {
                obj.put("name", "external_uid")
                obj.put("value", externalUid.toString())
            }
            // The external_uid object is appended even when externalUid is 0 or negative, so the
            // array always starts with one element, which is then an empty {}. Example: uid 5 and
            // {a=b} give [{"name":"external_uid","value":"5"},{"name":"a","value":"b"}].
            arr.put(obj)
            for (k in extra.keys) {
                val v = extra[k]
                val extraObj = JSONObject()
                extraObj.put("name", k)
                extraObj.put("value", v)
                arr.put(extraObj)
            }
            return arr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * The ad config's user data with the request's own entries over it, as a JSON array of
     * name/value objects.
     */
    open fun buildMergedUserDataJson(adUserData: Map<String, String>?, customData: Map<String, String>): String {
        // LinkedHashMap keeps insertion order, and a customData key that is already present keeps
        // its first position but takes the new value. Example: {a=1,b=2} merged with {b=3,c=4}
        // gives a=1, b=3, c=4.
        val merged = LinkedHashMap<String, String>()
        adUserData?.let { merged.putAll(it) }
        merged.putAll(customData)
        try {
            val arr = JSONArray()
            for ((k, v) in merged) {
                val obj = JSONObject()
                obj.put("name", k)
                obj.put("value", v)
                arr.put(obj)
            }
            return arr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    val isValid: Boolean
        get() {
            val now = SystemClock.elapsedRealtime()
            // requestedAtMillis must come from SystemClock.elapsedRealtime for this difference to
            // mean anything; while it is still 0, the age is the time since boot.
            val ageMs = now - requestedAtMillis
            Logger.d("IAdLoader", "check valid, expire after" + ageMs + "ms")
            // Valid strictly below 3,600,000 ms; at exactly one hour the loader counts as stale.
            return ageMs < 60 * 60 * 1000
        }


}
