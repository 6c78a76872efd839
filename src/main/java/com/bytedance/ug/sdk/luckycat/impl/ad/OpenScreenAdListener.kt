/*
 * Drives a full-screen video ad from load to display and relays its lifecycle to a
 * ScreenAdCallback. On load it attaches an interaction listener that forwards show and close. It
 * then checks whether the host page's activity is finishing, shows the ad in the given activity
 * and reports it as loaded. Load errors go straight to onAdFailed, and cache notifications are
 * only logged.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.app.Activity
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.PageHost
import com.tt.ug.reward.game.ScreenAdCallback

class OpenScreenAdListener(callback: ScreenAdCallback, hostView: PageHost?, context: Activity) :
    TTAdNative.FullScreenVideoAdListener {

    private val callback: ScreenAdCallback = ZeusTransformUtils.wrapperContextForParams(callback,
        ScreenAdCallback::class.java, "com.byted.rewardx"
    ) as ScreenAdCallback
    private val hostView: PageHost? = ZeusTransformUtils.wrapperContextForParams(hostView, PageHost::class.java,
        "com.byted.rewardx") as PageHost?
    private val context: Activity = ZeusTransformUtils.wrapperContextForParams(context, Activity::class.java,
        "com.byted.rewardx") as Activity
    override fun onError(code: Int, message: String?) {
        // A null message is sent as an empty string, so the callback gets text rather than null.
        callback.onAdFailed(code, message ?: "")
        Logger.e("OpenRedRewardAd", "loadScreenAd load onError" + code + " " + message)
    }

    override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
        val ttFullScreenVideoAd = ZeusTransformUtils.wrapperContextForParams(ttFullScreenVideoAd,
            TTFullScreenVideoAd::class.java, "com.byted.rewardx"
        ) as TTFullScreenVideoAd?
        Logger.d("OpenRedRewardAd", "loadScreenAd onFullScreenVideoAdLoad")
        // The interaction listener is attached before the host check, so it is in place by the
        // time showFullScreenVideoAd runs; only show and close are forwarded.
        ttFullScreenVideoAd?.let {
            it.setFullScreenVideoAdInteractionListener(ZeusTransformUtils.preCheckCast(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    callback.onAdShown()
                }

                override fun onAdVideoBarClick() {
                    // nothing
                }

                override fun onAdClose() {
                    callback.onAdClosed()
                }

                override fun onVideoComplete() {
                    // nothing
                }

                override fun onSkippedVideo() {
                    // nothing
                }
            }, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener::class.java,
                "com.byted.rewardx") as TTFullScreenVideoAd.FullScreenVideoAdInteractionListener)
        }

        // Without a host view, or with a null activity, the check is skipped; if the host activity
        // is finishing, the ad is never shown and failure code -1 is reported instead of
        // onAdLoaded.
        hostView?.let {
            val hostActivity = ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(it.activity, "com.byted.rewardx"),
                Activity::class.java, "com.byted.rewardx"
            ) as Activity?
            if (hostActivity?.isFinishing == true) {
                callback.onAdFailed(-1, "Failed when luckycat main page closed.")
                Logger.e(
                    "OpenRedRewardAd",
                    "Failed when luckycat main page closed."
                )
                return
            }
        }

        ttFullScreenVideoAd?.showFullScreenVideoAd(context)

        // onAdLoaded follows the show call, so the callback hears of the load after display has
        // been requested.
        callback.onAdLoaded()
    }

    /**
     * Only logs; showing happens in onFullScreenVideoAdLoad.
     */
    override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
        val ttFullScreenVideoAd = ZeusTransformUtils.wrapperContextForParams(ttFullScreenVideoAd,
            TTFullScreenVideoAd::class.java, "com.byted.rewardx"
        ) as TTFullScreenVideoAd?
        Logger.d("OpenRedRewardAd", "loadScreenAd onFullScreenVideoCached")
    }

    override fun onFullScreenVideoCached() {
       // nothing
    }
}
