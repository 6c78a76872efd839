/*
 * Adapts express ad interaction events to a BannerAdListener: shows and successful renders are
 * forwarded, render failures become onAdFailed with the ad's own code, and clicks are only logged.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.view.View
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BannerAdListener

class OpenExpressInteractionListener(listener: BannerAdListener) : TTNativeExpressAd.ExpressAdInteractionListener {

    private val listener: BannerAdListener = ZeusTransformUtils.wrapperContextForParams(listener,
        BannerAdListener::class.java, "com.byted.rewardx") as BannerAdListener

    override fun onAdClicked(view: View?, type: Int) {
        // The banner listener has no click event; a click leaves the ad in place.
        Logger.d("OpenRedRewardAd", "onAdClicked $type")
    }

    override fun onAdShow(view: View?, type: Int) {
        listener.onAdShown()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        // A null message leaves only the fixed prefix in the failure text.
        listener.onAdFailed(code, "Ad view render failed. " + (msg ?: ""))
        Logger.e("OpenRedRewardAd", "onRenderFail $code ${(msg ?: "")}")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // A render success that carries no view is reported as failure code -2, not as a ready
        // view.
        view?.let {
            listener.onAdViewReady(it)
            Logger.i("OpenRedRewardAd", "onRenderSuccess")
        } ?: listener.onAdFailed(-2, "Ad view is null on render success.")
    }
}
