/*
 * Loads full-screen video and banner ads through the TTVf native interface and routes their
 * results to listener classes that report back to the caller's callbacks. Each loader builds one
 * native instance and reuses it for every request. Screen and banner loads reject an empty ad unit
 * id, build a slot carrying the user data and current time, then hand off to OppoScreenAdListener
 * or OppoBannerLoadListener. The banner path calls back into this loader to attach a dislike
 * callback before rendering. Preloading and listener-based loading are not supported and fail at
 * once with code -2.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bykv.vk.openvk.TTAdLoadType
import com.bykv.vk.openvk.TTNtExpressObject
import com.bykv.vk.openvk.TTVfDislike
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AdKey
import com.tt.ug.reward.game.BaseAdLoader
import com.tt.ug.reward.game.BannerAdListener
import com.tt.ug.reward.game.ConfigManager
import com.tt.ug.reward.game.DisplayUtils
import com.tt.ug.reward.game.PageHost
import com.tt.ug.reward.game.PreLoadListener
import com.tt.ug.reward.game.ScreenAdCallback

class OppoAdLoader : BaseAdLoader() {

    /**
     * bindDislikeFor gives OppoBannerLoadListener, which lives outside this class, a way to reach
     * the private bindDislike for a freshly loaded banner.
     */
    companion object {
        const val TAG = "OppoAdLoader"

        @JvmStatic
        fun bindDislikeFor(loader: OppoAdLoader, adObject: TTNtExpressObject, activity: Activity, callback: IBannerAdCallback) {
            loader.bindDislike(
                ZeusTransformUtils.wrapperContextForParams(adObject, TTNtExpressObject::class.java,
                    "com.byted.rewardx") as TTNtExpressObject,
                ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java,
                    "com.byted.rewardx") as Activity,
                ZeusTransformUtils.wrapperContextForParams(callback, IBannerAdCallback::class.java,
                    "com.byted.rewardx") as IBannerAdCallback
            )
        }
    }

    /**
     * Built once per loader from the application context held by ConfigManager, rather than from
     * an activity passed to a load method.
     */
    private val vfNative = TTVfSdk.getVfManager().createVfNative(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ConfigManager.getInstance().appContext, "com.byted.rewardx"), Context::class.java, "com.byted.rewardx") as Context)

    /**
     * Ads from this loader are reported as not cacheable.
     */
    override fun isCacheable(): Boolean = false

    override fun loadScreenAd(activity: Activity, hostView: PageHost?, rit: String, userData: Map<String, String>, callback: ScreenAdCallback) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        val hostView = ZeusTransformUtils.wrapperContextForParams(hostView, PageHost::class.java, "com.byted.rewardx") as PageHost?
        val userData = ZeusTransformUtils.wrapperContextForParams(userData, Map::class.java, "com.byted.rewardx") as Map<String, String>
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, ScreenAdCallback::class.java, "com.byted.rewardx") as ScreenAdCallback
        Logger.d(TAG, "loadInteractionAd start$rit")
        // An empty or null ad unit id stops the request after logging; the callback is not called,
        // so the caller gets no failure event.
        if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(rit, CharSequence::class.java, "com.byted.rewardx") as CharSequence?)) {
            Logger.e(TAG, "loadInteractionAd pre check error")
            return
        }

        // The slot asks for a normal load with deep links enabled, and buildExtraJson is given the
        // current time from ConfigManager together with userData.
        val adSlot = VfSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(buildExtraJson(ConfigManager.getInstance().getTimeMillis(), userData))
            .build()
        // A new OppoScreenAdListener per request carries the callback, host view and activity, and
        // shows the ad once it loads.
        vfNative.loadFullVideoVs(adSlot, ZeusTransformUtils.preCheckCast(
            OppoScreenAdListener(callback, hostView, activity),
            TTVfNative.FullScreenVideoAdListener::class.java,
            "com.byted.rewardx"
        ) as TTVfNative.FullScreenVideoAdListener)
    }

    override fun loadBannerAd(activity: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        val userData = ZeusTransformUtils.wrapperContextForParams(userData, Map::class.java, "com.byted.rewardx") as Map<String, String>
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, IBannerAdCallback::class.java, "com.byted.rewardx") as IBannerAdCallback

        Logger.d(TAG, "loadBannerAd start$rit")
        if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(rit, CharSequence::class.java, "com.byted.rewardx") as CharSequence?)) {
            Logger.e(TAG, "loadBannerAd pre check error")
            return
        }
        // The banner width is the screen width converted to dp, and the height is 15% of it; for a
        // width of 360, the accepted size is 360 by 54.
        val width =
            DisplayUtils.pxToDp(
                ZeusTransformUtils.preCheckCast(
                    activity,
                    Context::class.java,
                    "com.byted.rewardx"
                ) as Context,
                DisplayUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(
                    activity,
                    Context::class.java,
                    "com.byted.rewardx"
                ) as Context
                ).toFloat()
            )
            .toFloat()
        val height = 0.15f * width
        // One ad is requested per banner load, with the express view size computed above.
        val adSlot = VfSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(width, height)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(buildExtraJson(ConfigManager.getInstance().getTimeMillis(), userData))
            .build()

        // The load listener also gets this loader, so it can bind the dislike callback through
        // bindDislikeFor.
        vfNative.loadBnExpressVb(
            adSlot,
            ZeusTransformUtils.preCheckCast(
                OppoBannerLoadListener(this, callback, activity),
                TTVfNative.NtExpressVfListener::class.java,
                "com.byted.rewardx"
            ) as TTVfNative.NtExpressVfListener
        )
    }

    override fun preLoadAd(adKey: AdKey, userData: Map<String, String>, useCache: Boolean, listener: PreLoadListener) {
        val userData = ZeusTransformUtils.wrapperContextForParams(userData, Map::class.java, "com.byted.rewardx") as Map<String, String>
        val listener = ZeusTransformUtils.wrapperContextForParams(listener, PreLoadListener::class.java, "com.byted.rewardx") as PreLoadListener
        // Preloading always fails at once with code -2, and no request is made.
        listener.onAdPreLoadFail(-2, "oppo not support")
    }

    override fun loadAdWithListener(activity: Activity, adKey: AdKey, userData: Map<String, String>, listener: BannerAdListener) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        val userData = ZeusTransformUtils.wrapperContextForParams(userData, Map::class.java, "com.byted.rewardx") as Map<String, String>
        val listener = ZeusTransformUtils.wrapperContextForParams(
            listener, BannerAdListener::class.java, "com.byted.rewardx"
        ) as BannerAdListener
        // Loading with a BannerAdListener is not supported and is reported as a show failure with
        // code -2.
        listener.onAdShowFailed(-2, "oppo not support")
    }

    /**
     * Attaches a dislike callback to the banner in the given activity; a dislike selection reaches
     * the caller through OppoDislikeCallback as onDislikeSelect.
     */
    private fun bindDislike(adObject: TTNtExpressObject, activity: Activity, callback: IBannerAdCallback) {
        val adObject = ZeusTransformUtils.wrapperContextForParams(adObject, TTNtExpressObject::class.java, "com.byted.rewardx") as TTNtExpressObject
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, IBannerAdCallback::class.java, "com.byted.rewardx") as IBannerAdCallback
        adObject.setDislikeCallback(
            activity,
            ZeusTransformUtils.preCheckCast(
                OppoDislikeCallback(callback),
                TTVfDislike.DislikeInteractionCallback::class.java,
                "com.byted.rewardx"
            ) as TTVfDislike.DislikeInteractionCallback
        )
    }
}
