/*
 * Wraps a PrivacyDialogActivity.b: each override first forwards to the wrapped callback, and a()
 * then records agreement in memory and in shared preferences.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger

class PrivacyAgreeCallback(
    b: PrivacyDialogActivity.b
) : PrivacyDialogActivity.b {

    private val callback: PrivacyDialogActivity.b = b

    override fun a() {
        callback.a()
        // Set in memory too, because PrivacyHelper reads the preference only once, when it first
        // loads.
        PrivacyHelper.privacyAgree = true
        SharePrefHelper.getInstance().setPref(PrivacyHelper.KEY_PRIVACY_AGREE, PrivacyHelper.privacyAgree)
        Logger.d(
            PrivacyHelper.TAG,
            "onAgree."
        )
    }

    override fun b() {
        callback.b()
        Logger.d(
            PrivacyHelper.TAG,
            "onDisagree."
        )
    }

}
