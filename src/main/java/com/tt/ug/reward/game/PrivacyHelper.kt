/*
 * Decides whether the privacy dialog must be shown before the flow goes on. When agreement is
 * already recorded, the setting turns the dialog off, or the content is empty, it calls the
 * callback's a() at once. Otherwise it starts PrivacyDialogActivity with the content and a
 * PrivacyAgreeCallback that wraps the callback.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * 隐私协议相关
 */
object PrivacyHelper {

    internal const val TAG: String = "PrivacyHelper"

    internal const val KEY_PRIVACY_AGREE = "is_privacy_agree"
    /**
     * Loaded once when the object initializes; PrivacyAgreeCallback sets it in memory at the same
     * time as it writes the preference.
     */
    internal var privacyAgree = SharePrefHelper.getInstance().getPref(KEY_PRIVACY_AGREE, false)

    fun checkPrivacy(activity: Activity, callback: PrivacyDialogActivity.b) {
        val act = activity
        val privacyCallback = callback

        val privacyContent = LuckyCatSettingsManager.privacyPolicyContentValue
        val setting = LuckyCatSettingsManager.isShowPrivacyPolicy

        Logger.d(TAG, "isPrivacyAgree = $privacyAgree, setting = $setting, privacyContent = $privacyContent")
        if (privacyAgree || !setting || TextUtils.isEmpty(privacyContent)) {
            privacyCallback.a()
        } else {
            val privacyAgreeCallback = PrivacyAgreeCallback(privacyCallback)
            PrivacyDialogActivity.a.startActivity(
                act, privacyContent,
                privacyAgreeCallback
            )
        }
    }
}
