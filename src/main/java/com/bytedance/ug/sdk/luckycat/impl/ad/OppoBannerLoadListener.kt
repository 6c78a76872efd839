/*
 * Handles the result of a banner express ad load: errors go to the caller's IBannerAdCallback, and
 * a successful load prepares the first ad and renders it.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.app.Activity
import com.bykv.vk.openvk.TTNtExpressObject
import com.bykv.vk.openvk.TTVfNative
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class OppoBannerLoadListener(
    private val loader: OppoAdLoader,
    callback: IBannerAdCallback,
    activity: Activity
) : TTVfNative.NtExpressVfListener {

    private val callback: IBannerAdCallback = ZeusTransformUtils.wrapperContextForParams(callback,
        IBannerAdCallback::class.java, "com.byted.rewardx"
    ) as IBannerAdCallback
    private val context: Activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java,
        "com.byted.rewardx") as Activity

    override fun onError(code: Int, message: String?) {
        Logger.e(OppoAdLoader.TAG, "loadBnExpressVb onError$code $message")
        // A null message is passed as an empty string.
        callback.onFail(code, message ?: "")
    }

    override fun onNtExpressVnLoad(ads: List<TTNtExpressObject>?) {
        val ads = ZeusTransformUtils.wrapperContextForParams(ads, List::class.java, "com.byted.rewardx") as List<TTNtExpressObject>?
        Logger.d(OppoAdLoader.TAG, "loadBnExpressVb onNtExpressVnLoad")
        // A null or empty list returns without calling the callback, so the caller receives
        // neither success nor failure.
        if (ads.isNullOrEmpty()) {
            return
        }
        // Only the first ad is used, even if several arrive.
        val ad = ZeusTransformUtils.preCheckCast(ads[0], TTNtExpressObject::class.java, "com.byted.rewardx") as TTNtExpressObject
        ad.setSlideIntervalTime(30 * 1000)
        ad.setExpressInteractionListener(ZeusTransformUtils.preCheckCast(
            OppoNtInteractionListener(this),
            TTNtExpressObject.NtInteractionListener::class.java,
            "com.byted.rewardx"
        ) as TTNtExpressObject.NtInteractionListener)
        // The interaction listener and dislike callback are set before render, so events raised by
        // rendering find them attached.
        OppoAdLoader.bindDislikeFor(loader, ad, context, callback)
        ad.render()
    }
}
