/*
 * Turns a dislike selection on a banner into onDislikeSelect on the caller's callback, dropping
 * the position, value and enforce flag; cancel and show are ignored.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import com.bykv.vk.openvk.TTVfDislike
import com.bytedance.pangle.transform.ZeusTransformUtils

class OppoDislikeCallback(callback: IBannerAdCallback) : TTVfDislike.DislikeInteractionCallback {

    private val callback: IBannerAdCallback = ZeusTransformUtils.wrapperContextForParams(callback,
        IBannerAdCallback::class.java, "com.byted.rewardx"
    ) as IBannerAdCallback

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        callback.onDislikeSelect()
    }

    override fun onCancel() {
        // nothing
    }

    override fun onShow() {
        // nothing
    }
}
