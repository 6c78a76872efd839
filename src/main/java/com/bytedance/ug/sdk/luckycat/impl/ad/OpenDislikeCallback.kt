package com.bytedance.ug.sdk.luckycat.impl.ad

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.tt.ug.reward.game.BannerAdListener

/**
 * Maps dislike events onto the banner listener; cancel and show are ignored.
 */
class OpenDislikeCallback(listener: BannerAdListener) : TTAdDislike.DislikeInteractionCallback {

    private val listener: BannerAdListener = ZeusTransformUtils.wrapperContextForParams(listener,
        BannerAdListener::class.java, "com.byted.rewardx") as BannerAdListener

    /**
     * Every selection closes the ad; position, value and enforce are not passed on.
     */
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        listener.onAdClosed()
    }

    override fun onCancel() {
        // nothing
    }

    override fun onShow() {
        // nothing
    }
}
