/*
 * Handles the interaction and render callbacks of one banner express ad. Clicks, shows and
 * successful renders are only logged under OpenAdLoader's tag, so a render failure is the one
 * callback that changes the flow.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * Banner express ad events; a render failure goes back to the banner's load listener as an error.
 */
class OpenAdLoaderBannerInteractionListener(private val loadListener: TTAdNative.NativeExpressAdListener) :
    TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdClicked(view: View?, type: Int) {
        Logger.d(OpenAdLoader.TAG, "banner onAdClicked $type")
    }

    override fun onAdShow(view: View?, type: Int) {
        Logger.d(OpenAdLoader.TAG, "banner onAdShow $type")
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Logger.e(OpenAdLoader.TAG, "banner onRenderFail $code $msg")
        // The failure goes to the load listener with the same code and message, so the banner's
        // load flow treats a failed render as a failed load.
        loadListener.onError(code, msg)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        Logger.d(OpenAdLoader.TAG, "banner onRenderSuccess $width x $height")
    }
}
