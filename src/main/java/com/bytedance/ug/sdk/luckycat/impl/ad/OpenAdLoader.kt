/*
 * Loads ads through the ad SDK's TTAdNative for three placements: full-screen screen ads, banner
 * express ads, and native express ads kept one at a time in cachedAd. Screen and banner loads go
 * straight to the SDK and hand results to the caller's callback objects. For native express ads,
 * preLoadAd fills cachedAd, and loadAdWithListener either renders the cached ad or preloads and
 * then renders. Each render empties the cache and starts a fresh preload so the next call can hit
 * it. Every native express load outcome is reported as an express_ad_load event with its duration
 * and code.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AdKey
import com.tt.ug.reward.game.BaseAdLoader
import com.tt.ug.reward.game.ConfigManager
import com.tt.ug.reward.game.DisplayUtils
import com.tt.ug.reward.game.EventTracker2
import com.tt.ug.reward.game.BannerAdListener
import com.tt.ug.reward.game.PageHost
import com.tt.ug.reward.game.PreLoadListener
import com.tt.ug.reward.game.ScreenAdCallback
import com.tt.ug.reward.game.ViewUtils3
import org.json.JSONArray
import org.json.JSONObject

class OpenAdLoader : BaseAdLoader() {
    /**
     * Built once in init from the app context held by ConfigManager, and reused for every load
     * call.
     */
    private val adNative: TTAdNative
    /**
     * Holds at most one preloaded native express ad. It is set by a successful preLoadAd, and
     * cleared when rendered or when loadAdWithListener finds it missing or not valid.
     */
    private var cachedAd: TTNativeExpressAd? = null

    init {
        val pangleAdManager = TTAdSdk.getAdManager()
        adNative =
            pangleAdManager.createAdNative(ConfigManager.getInstance().getAppContext())
    }

    override fun loadScreenAd(
        activity: Activity,
        pageHost: PageHost?,
        rit: String,
        customData: Map<String, String>,
        callback: ScreenAdCallback
    ) {
        Logger.d(TAG, "loadInteractionAd start$rit")
        // An empty code id stops here after logging, without building a slot or touching the
        // callback.
        if (TextUtils.isEmpty(rit)) {
            Logger.e(TAG, "loadInteractionAd pre check error")
            return
        }
        // The global ad user data from ConfigManager and customData are both passed to
        // buildMergedUserDataJson for the slot's user data.
        val adSlot = AdSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(buildMergedUserDataJson(ConfigManager.getInstance().getAdUserData(), customData))
            .build()
        adNative.loadFullScreenVideoAd(
            adSlot,
            OpenScreenAdListener(callback, pageHost, activity)
        )
    }

    override fun loadBannerAd(
        activity: Activity,
        rit: String,
        customData: Map<String, String>,
        callback: IBannerAdCallback
    ) {
        Logger.d(TAG, "loadBannerAd start$rit")
        if (TextUtils.isEmpty(rit)) {
            Logger.e(TAG, "loadBannerAd pre check error")
            return
        }
        // Screen width in px is converted to dp, and the slot asks for a full-width banner at 15%
        // of that width, e.g. 360 dp gives 360 x 54.
        val width = DisplayUtils.pxToDp(activity, DisplayUtils.getScreenWidth(activity).toFloat())
        val adSlot = AdSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(width.toFloat(), 0.15f * width)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(buildMergedUserDataJson(ConfigManager.getInstance().getAdUserData(), customData))
            .build()
        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.e(TAG, "loadBannerExpressAd onError$code $message")
                callback.onFail(code, message ?: "")
            }

            override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                Logger.d(TAG, "loadBannerExpressAd onNativeExpressAdLoad")
                // A null or empty list is ignored. Only the first ad is configured, given a 30 s
                // slide interval (30 * 1000 ms) and rendered.
                if (!list.isNullOrEmpty()) {
                    val ttAd = list[0]
                    ttAd.setSlideIntervalTime(30 * 1000)
                    // `this` here is the anonymous load listener, not the OpenAdLoader.
                    ttAd.setExpressInteractionListener(
                        OpenAdLoaderBannerInteractionListener(this)
                    )
                    bindDislike(ttAd, activity, callback)
                    ttAd.render()
                }
            }
        })
    }

    private fun bindDislike(ad: TTNativeExpressAd, activity: Activity, callback: IBannerAdCallback) {
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
            }

            // Only a chosen dislike reason reaches the caller; show and cancel are ignored.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                callback.onDislikeSelect()
            }

            override fun onCancel() {
            }
        })
    }


    override fun preLoadAd(
        adKey: AdKey,
        customData: Map<String, String>,
        isPreload: Boolean,
        listener: PreLoadListener
    ) {
        // A held ad counts as a hit without checking isValid, and the event then carries zero
        // duration and code 0.
        if (cachedAd != null) {
            listener.onAdPreLoaded(true)
            Logger.d(TAG, "preLoadNativeExpressAd ${adKey.codeId} hitCache true")
            reportExpressAdLoad(isPreload, true, adKey.codeId, 0, 0)
            return
        }
        Logger.d(TAG, "preLoadNativeExpressAd ${adKey.codeId} hitCache false, try to load new NativeExpressAd")
        // Width is adKey.width converted from px to dp minus 10, e.g. 350 dp requests 340; height
        // 0 is passed as is.
        val adSlot = AdSlot.Builder()
            .setCodeId(adKey.codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setUserData(buildUserDataJson(customData))
            .setExpressViewAcceptedSize(ViewUtils3.pxToDp(adKey.width).toFloat() - 10, 0F)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        // Start time of the request. Each callback takes a second timestamp and reports the
        // difference as duration.
        loadedAtMillis = SystemClock.elapsedRealtime()
        adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String?) {
                listener.onAdPreLoadFail(code, msg)
                Logger.e(TAG, "loadNativeExpressAd onError $code $msg")
                requestedAtMillis = SystemClock.elapsedRealtime()
                reportExpressAdLoad(
                    isPreload,
                    false,
                    adKey.codeId,
                    requestedAtMillis - loadedAtMillis,
                    code
                )
            }

            override fun onNativeExpressAdLoad(expressAds: List<TTNativeExpressAd>?) {
                requestedAtMillis = SystemClock.elapsedRealtime()
                if (expressAds.isNullOrEmpty()) {
                    // A null or empty result is treated as a failure with code -1.
                    listener.onAdPreLoadFail(-1, "Load ad return empty data.")
                    Logger.e(TAG, "loadNativeExpressAd onNativeExpressAdLoad data empty")
                    reportExpressAdLoad(
                        isPreload,
                        false,
                        adKey.codeId,
                        requestedAtMillis - loadedAtMillis,
                        -1
                    )
                } else {
                    cachedAd = expressAds.first()
                    listener.onAdPreLoaded(false)
                    // This is set after the listener runs. In the loadAdWithListener path, the ad
                    // has already been rendered and a new preload started by this point.
                    cacheTimeMillis = SystemClock.elapsedRealtime()
                    Logger.i(TAG, "loadNativeExpressAd onNativeExpressAdLoad success")
                    reportExpressAdLoad(
                        isPreload,
                        false,
                        adKey.codeId,
                        requestedAtMillis - loadedAtMillis,
                        0
                    )
                }
            }
        })
    }

    override fun loadAdWithListener(
        activity: Activity,
        adKey: AdKey,
        customData: Map<String, String>,
        listener: BannerAdListener
    ) {
        // The held ad is used only if isValid also holds. Otherwise it is dropped and a new one is
        // loaded with isPreload false, rendering on success and passing failures to listener with
        // an empty string for a null message.
        if (cachedAd != null && isValid) {
            Logger.d(TAG, "renderNativeExpressAd ${adKey.codeId} hitCache true")
            renderNativeExpressAdSelf(adKey, customData, activity, listener)
        } else {
            Logger.d(TAG, "renderNativeExpressAd ${adKey.codeId} hitCache false")
            cachedAd = null
            preLoadAd(adKey, customData, false, object : PreLoadListener {
                override fun onAdPreLoaded(hitcache: Boolean) {
                    renderNativeExpressAdSelf(adKey, customData, activity, listener)
                }

                override fun onAdPreLoadFail(code: Int, msg: String?) {
                    listener.onAdFailed(code, msg ?: "")
                }
            })
        }
    }

    private fun renderNativeExpressAdSelf(adKey: AdKey, customData: Map<String, String>, activity: Activity, listener: BannerAdListener) {
        // With no cached ad nothing is rendered, but the cache is still cleared and a preload
        // started.
        cachedAd?.let { ad ->
            setAdCallback(activity, ad, listener)
            ad.render()
        }
        // The cached ad is consumed; start preloading the next one.
        cachedAd = null
        // Clearing first is needed: with cachedAd still set, preLoadAd would report a hit and
        // request nothing.
        preLoadAd(adKey, customData, true, OpenPreLoadListener())
    }

    /**
     * Dislike and interaction events of the rendered ad are routed to listener through
     * OpenDislikeCallback and OpenExpressInteractionListener.
     */
    private fun setAdCallback(activity: Activity, ad: TTNativeExpressAd, listener: BannerAdListener) {
        ad.setDislikeCallback(
            activity,
            OpenDislikeCallback(listener)
        )
        ad.setExpressInteractionListener(
            OpenExpressInteractionListener(listener)
        )
    }

    /**
     * Each entry becomes {"name": key, "value": value}, e.g. {a=1} gives
     * [{"name":"a","value":"1"}], and an empty map gives []. Any exception is printed and an empty
     * string is returned.
     */
    private fun buildUserDataJson(customData: Map<String, String>): String {
        try {
            val array = JSONArray()
            customData.keys.forEach { key ->
                val dataObj = JSONObject()
                dataObj.put("name", key)
                dataObj.put("value", customData[key] ?: "")
                array.put(dataObj)
            }
            return array.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * True while any ad is held, whether or not it is still valid.
     */
    override fun isCacheable(): Boolean {
        return cachedAd != null
    }

    /**
     * Booleans are sent as 1/0. Code is 0 on success or hit, -1 on empty data, and otherwise the
     * SDK error code.
     */
    private fun reportExpressAdLoad(isPreload: Boolean, isHitCache: Boolean, rit: String, duration: Long, errorCode: Int) {
        EventTracker2.sendEvent("pangrowth_luckycat_express_ad_load",
            "rit" to rit,
            "duration" to duration,
            "code" to errorCode,
            "hit_cache" to (if (isHitCache) 1 else 0),
            "is_preload" to (if (isPreload) 1 else 0))
    }

    companion object {
        const val TAG = "OpenRedRewardAd"
    }
}
