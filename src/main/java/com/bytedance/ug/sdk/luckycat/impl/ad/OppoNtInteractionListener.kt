/*
 * Receives the interaction and render callbacks of one banner express ad and logs each under
 * OppoAdLoader's tag. Only a render failure reaches the load flow.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.view.View
import com.bykv.vk.openvk.TTNtExpressObject
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * Banner express ad events; a render failure goes back to the banner's load listener as an error.
 */
class OppoNtInteractionListener(private val loadListener: OppoBannerLoadListener) :
    TTNtExpressObject.NtInteractionListener {

    override fun onClicked(view: View?, type: Int) {
        Logger.d(OppoAdLoader.TAG, "banner onClicked $type")
    }

    override fun onShow(view: View?, type: Int) {
        Logger.d(OppoAdLoader.TAG, "banner onShow $type")
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Logger.e(OppoAdLoader.TAG, "banner onRenderFail $code $msg")
        // Passed on as a load error with its code and message, so the banner load listener handles
        // it like a failed load.
        loadListener.onError(code, msg)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        Logger.d(OppoAdLoader.TAG, "banner onRenderSuccess $width x $height")
    }
}
