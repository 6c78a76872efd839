/*
 * Handles luckycatIsNeedPrivacyPolicy by passing the host's Activity to PrivacyHelper.checkPrivacy
 * and answering the bridge callback from whichever listener method fires: a() replies success with
 * an empty map, and b() reports a "disagree" failure with code 0.
 */
package com.tt.ug.reward.game

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger

internal class PrivacyPolicyCheckMethod : AbstractBridgeMethod() {
    override fun getBridgeName(): String {
        return "luckycatIsNeedPrivacyPolicy"
    }

    override fun handle(
        params: GameObject,
        callback: GameBridge.BridgeCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getBridgeName()} called with params $params")
        val activity = host?.getService(Activity::class.java)
        if (activity == null) {
            // checkPrivacy needs an Activity, so without one the call fails at once with code 0
            // and no check is started.
            reportFailure(callback, 0, "activity not provided in host")
            return
        }
        PrivacyHelper.checkPrivacy(activity, object : PrivacyDialogActivity.b {
            override fun a() {
                //同意的回调
                sendResult(callback, mutableMapOf(), "success")
            }

            override fun b() {
                //拒绝的回调
                reportFailure(callback, 0, "disagree")
            }
        })
    }
}
