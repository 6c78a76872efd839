/*
 * Handles the result of a full-screen video load through the TTVf interface and relays it to a
 * ScreenAdCallback. A loaded ad gets an interaction listener that forwards show and close. Then,
 * unless the host page's activity is finishing, it is shown in the stored activity and reported as
 * loaded. Errors go to onAdFailed, and cache notifications are only logged.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.app.Activity
import com.bykv.vk.openvk.TTFullVideoObject
import com.bykv.vk.openvk.TTVfNative
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.PageHost
import com.tt.ug.reward.game.ScreenAdCallback

class OppoScreenAdListener(callback: ScreenAdCallback, hostView: PageHost?, context: Activity) :
    TTVfNative.FullScreenVideoAdListener {

    private val callback: ScreenAdCallback = ZeusTransformUtils.wrapperContextForParams(callback, ScreenAdCallback::class.java, "com.byted.rewardx") as ScreenAdCallback
    private val hostView: PageHost? = ZeusTransformUtils.wrapperContextForParams(hostView, PageHost::class.java, "com.byted.rewardx") as PageHost?
    private val context: Activity = ZeusTransformUtils.wrapperContextForParams(context, Activity::class.java, "com.byted.rewardx") as Activity

    override fun onError(code: Int, message: String?) {
        // A null message becomes an empty string.
        callback.onAdFailed(code, message ?: "")
        Logger.e(OppoAdLoader.TAG, "loadScreenAd load onError" + code + " " + message)
    }

    override fun onFullVideoVsLoad(ad: TTFullVideoObject?) {
        val ad = ZeusTransformUtils.wrapperContextForParams(ad, TTFullVideoObject::class.java, "com.byted.rewardx") as TTFullVideoObject?
        Logger.d(OppoAdLoader.TAG, "loadScreenAd onFullVideoVsLoad")
        // The listener is attached before the finishing check, so a later show call finds it in
        // place; video bar clicks, completion and skips are not forwarded.
        ad?.setFullScreenVideoAdInteractionListener(ZeusTransformUtils.preCheckCast(object :
            TTFullVideoObject.FullVideoVsInteractionListener {
            override fun onShow() {
                callback.onAdShown()
            }

            override fun onVideoBarClick() {
                // nothing
            }

            override fun onClose() {
                callback.onAdClosed()
            }

            override fun onVideoComplete() {
                // nothing
            }

            override fun onSkippedVideo() {
                // nothing
            }
        }, TTFullVideoObject.FullVideoVsInteractionListener::class.java,
            "com.byted.rewardx") as TTFullVideoObject.FullVideoVsInteractionListener)

        // If the host page's activity is finishing, the ad is not shown and code -1 is reported; a
        // null host view or activity skips this check.
        hostView?.let {
            val hostActivity = ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(it.activity, "com.byted.rewardx"),
                Activity::class.java, "com.byted.rewardx"
            ) as Activity?
            if (hostActivity?.isFinishing == true) {
                callback.onAdFailed(-1, "oppo: Failed when luckycat main page closed.")
                Logger.e("OpenRedRewardAd", "oppo: Failed when luckycat main page closed.")
                return
            }
        }

        ad?.showFullVideoVs(context)

        // onAdLoaded comes after the show request.
        callback.onAdLoaded()
    }

    /**
     * Only logs; the ad is shown from onFullVideoVsLoad.
     */
    override fun onFullVideoCached(ad: TTFullVideoObject?) {
        val ad = ZeusTransformUtils.wrapperContextForParams(ad, TTFullVideoObject::class.java, "com.byted.rewardx") as TTFullVideoObject?
        Logger.d(OppoAdLoader.TAG, "loadScreenAd onFullVideoCached")
    }

    override fun onFullVideoCached() {
        // nothing
    }
}
