/*
 * Shows a PrivacyDialog with the agreement text from the launch intent and reports the user's
 * choice to a callback of type b. startActivity parks the callback in a companion field, and
 * onCreate moves it into the instance and clears that field. A second start made before the first
 * page is created therefore replaces the earlier callback. Agreeing or disagreeing finishes the
 * page and calls the callback at most once.
 */
package com.bytedance.ug.sdk.luckycat.impl.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.tt.ug.reward.game.PrivacyCallback
import com.tt.ug.reward.game.PrivacyDialog
import com.tt.ug.reward.game.RewardActivity

/**
 * 隐私协议页：用 PrivacyDialog 展示协议正文，同意或不同意后关闭并回调。
 */
class PrivacyDialogActivity : RewardActivity() {

    /** 隐私协议结果：a() 同意，b() 不同意 */
    interface b {
        fun a()
        fun b()
    }

    companion object a {
        private const val KEY_CONTENT = "privacy_content"

        /** 回调不能放进 Intent，等页面创建时取走 */
        @Volatile
        private var pending: b? = null

        @JvmStatic
        fun startActivity(context: Context, content: String, callback: b) {
            pending = callback
            val intent = Intent(context, PrivacyDialogActivity::class.java)
            intent.putExtra(KEY_CONTENT, content)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ZeusTransformUtils.startActivity(context, intent, "com.byted.rewardx")
        }
    }

    private var callback: b? = null
    private var dialog: PrivacyDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = pending
        pending = null
        // A missing text shows an empty dialog instead of failing.
        val content = intent?.getStringExtra(KEY_CONTENT) ?: ""
        dialog = PrivacyDialog(this, object : PrivacyCallback {
            override fun onAgree() {
                finishWith(true)
            }

            override fun onDisagree() {
                finishWith(false)
            }
        }, content).also { it.show() }
    }

    /** 只回调一次 */
    private fun finishWith(agree: Boolean) {
        finish()
        val cb = callback ?: return
        // The field is cleared before the call, so a second agree or disagree finds null and
        // returns.
        callback = null
        if (agree) cb.a() else cb.b()
    }

    override fun onDestroy() {
        // A page destroyed without a choice, for example by the system, never calls the callback.
        dialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
    }
}
