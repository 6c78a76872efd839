/*
 * Opens the system dialer prefilled with the requested number, taking a Context from the host
 * through provideInstance. With no Context it reports failure code 0; otherwise it starts the
 * activity and reports success.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bytedance.pangle.transform.ZeusTransformUtils

class DialMethod : BaseDialMethod() {
    override fun execute(params: PhoneNumberParams, callback: BaseDialMethod.DialCallback, type: PlatformType) {
        val callback2 = ZeusTransformUtils.wrapperContextForParams(callback, BaseDialMethod.DialCallback::class.java, "com.byted.rewardx") as BaseDialMethod.DialCallback
        val phone = params.phoneNumber
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        val intent = Intent("android.intent.action.DIAL", Uri.fromParts("tel", phone, null))
        val context = ZeusTransformUtils.preCheckCast(provideInstance(Context::class.java), Context::class.java, "com.byted.rewardx") as Context?
        if (context == null) {
            callback2.onFailure(0, "Context not provided in host")
        } else {
            ZeusTransformUtils.startActivity(context, intent, "com.byted.rewardx")
            // Success means the activity was started, not that a call happened.
            callback2.onSuccess(EventResult())
        }
    }

}
