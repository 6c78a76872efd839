/*
 * Bridge method "luckycatSetClipboardData": copies the page's "text" parameter to the system
 * clipboard as plain text and answers with an empty map and "success".
 */
package com.tt.ug.reward.game

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * Puts the page's "text" on the clipboard.
 */
class ClipboardMethod : AbstractBridgeMethod() {
    override fun getName(): String = "luckycatSetClipboardData"

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val context = hostContext?.get<Context>()
        // Without a host context, or with an empty "text", the call fails with code 0 and the
        // clipboard is left as it was.
        if (context == null) {
            fail(callback, 0, "context not provided in host")
            return
        }
        val text = params.getString("text")
        if (text.isEmpty()) {
            fail(callback, 0, "text empty")
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        respond(callback, mutableMapOf(), "success")
    }
}
