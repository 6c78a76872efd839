/*
 * Opens a browser activity for a URI and tells a caller's listener once the new instance exists.
 * startActivity builds the intent, applies the URI through BundleUtils and keeps the listener in a
 * companion field. onCreate passes itself to that listener and then clears the field, so only one
 * pending listener is held at a time and a second launch before the first onCreate replaces it.
 * "show" and "dismiss" are sent through mEventListener, and finish also releases the browser.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BundleUtils
import com.tt.ug.le.game.LuckyCatManager
import com.tt.ug.reward.game.LuckyCatSettingsManager

class LuckyCatBrowserExposeActivity : LuckyCatBrowserActivity(), IExposeView {

    companion object {

        const val TAG = "LuckyCatBrowserExposeActivity"

        // Handed over from startActivity to the activity instance created for it
        private var exposeListener: IViewExposedListener? = null

        @JvmStatic
        fun startActivity(
            context: Context,
            realUri: Uri,
            callback: IViewExposedListener?
        ) {
            val intent = Intent(context, LuckyCatBrowserExposeActivity::class.java)
            intent.data = realUri
            // A context that is not an Activity has no task to join, so it needs
            // FLAG_ACTIVITY_NEW_TASK to start one.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            BundleUtils.applyUri(intent, realUri)
            // Set before startActivity so the field is already filled when the new instance's
            // onCreate reads it.
            exposeListener = callback
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(
            context: Context,
            realUri: Uri,
            callback: IViewExposedListener?,
            extraData: Bundle? = null
        ) {
            val intent = Intent(context, LuckyCatBrowserExposeActivity::class.java)
            intent.data = realUri
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            BundleUtils.applyUri(intent, realUri)
            exposeListener = callback
            // Extras are added after BundleUtils.applyUri, so on a key both set, the extraData
            // value is kept.
            extraData?.let {
                intent.putExtras(it)
            }
            context.startActivity(intent)
        }
    }

    override var mEventListener: IEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the manager is not valid, finish is called but onCreate keeps going, so the
        // listener is still told and super.onCreate still runs.
        val isResultValid = LuckyCatManager.getInstance().isValid()
        if (!isResultValid) {
            Logger.e(TAG, "LuckyCatBrowserExposeActivity finish condition: $isResultValid")
            finish()
        }

        // The listener gets this activity before super.onCreate, which lets it set mEventListener
        // in time for the "show" event below.
        exposeListener?.onExpose(this)
        exposeListener = null
        super.onCreate(savedInstanceState)
        mEventListener?.onEvent(
            "show",
            null
        )
    }

    override fun onBackBtnClick() {
        Logger.i(TAG, "onBackBtnClick")
        // The back press is consumed only when the setting is on and the browser reports it
        // handled the press itself.
        if (LuckyCatSettingsManager.isWebCloseExport && browser != null && (browser?.isBackHandled == true)) {
            // the browser has already handled the back press
        } else {
            super.onBackBtnClick()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onCreate")
    }


    override fun finish() {
        // "dismiss" is sent before the activity finishes and the browser is released after it.
        with(mEventListener) {
            this?.onEvent(
                "dismiss",
                null
            )
        }
        super.finish()
        with(browser) {
            this?.release()
        }
    }
}
