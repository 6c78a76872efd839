/*
 * A bridge method registered as luckycatShowModal that builds an AlertDialog on the host activity
 * from the page's params. It answers through respond with status "success" whichever way the
 * dialog is closed.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.AlertDialog
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * Shows a modal dialog with the page's "title" and "content", and answers which button was
 * pressed: {"confirm": true} for "confirm_text", false for "cancel_text" or a cancelled dialog.
 */
class ModalMethod : AbstractBridgeMethod() {
    override fun getName(): String = "luckycatShowModal"

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val activity = hostContext?.get<Activity>()
        // A missing or finishing activity cannot host a dialog, so the call fails with code 0 and
        // nothing is shown.
        if (activity == null || activity.isFinishing) {
            fail(callback, 0, "activity not provided in host")
            return
        }
        // An empty confirm_text falls back to "OK", so the dialog always has a positive button.
        val confirmText = params.getString("confirm_text").ifEmpty { "OK" }
        val builder = AlertDialog.Builder(activity)
            .setTitle(params.getString("title"))
            .setMessage(params.getString("content"))
            .setPositiveButton(confirmText) { _, _ -> respond(callback, mutableMapOf("confirm" to true), "success") }
            .setOnCancelListener { respond(callback, mutableMapOf("confirm" to false), "success") }
        val cancelText = params.getString("cancel_text")
        // Without cancel_text there is no negative button, and the page can still get false when
        // the user cancels the dialog.
        if (cancelText.isNotEmpty()) {
            builder.setNegativeButton(cancelText) { _, _ -> respond(callback, mutableMapOf("confirm" to false), "success") }
        }
        builder.show()
    }
}
