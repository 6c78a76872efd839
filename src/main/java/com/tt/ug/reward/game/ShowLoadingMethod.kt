/*
 * Handles luckycatShowLoading by showing a LoadingDialog on the host Activity. The text comes from
 * data.content, or a default when that is missing or blank. The dialog is kept in
 * LuckycatHostHolder.host, which works as a single-slot guard: while that field is set, further
 * calls fail as "duplicated". Whatever dismisses the dialog must therefore also clear that field.
 */
package com.tt.ug.reward.game

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.utils.Logger

internal class ShowLoadingMethod : AbstractBridgeMethod() {
    override fun getBridgeName(): String {
        return "luckycatShowLoading"
    }

    override fun handle(
        params: GameObject,
        callback: GameBridge.BridgeCallback,
        type: PlatformType
    ) {
        val activity = host?.getService(Activity::class.java)
        if (activity == null) {
            reportFailure(callback, 0, "activity not provided in host")
            return
        }
        @Suppress("FoldInitializerAndIfToElvis")
        val dataStr = params.getObject("data")
        val data = if (dataStr != null) {
            BridgeJsonUtils.JsonConverter.convert(dataStr)
        } else {
            null
        }
        Logger.d("js-bridge", "luckycatCanIUse  $data ")
        var loadingText: String? = null
        if (data != null) {
            loadingText = data.optString("content")
        }
        if (loadingText.isNullOrBlank()) {
            loadingText = "正在加载"
        }
        // A finishing or destroyed Activity cannot host a dialog, so the call fails before
        // anything is stored in the holder.
        if (activity.isFinishing || activity.isDestroyed) {
            reportFailure(callback, 0, "no activity")
            return
        }
        if (LuckycatHostHolder.host != null) {
            reportFailure(callback, 0, "duplicated")
            return
        }
        LuckycatHostHolder.host = LoadingDialog(loadingText, activity)
        val host2 = LuckycatHostHolder.host
        host2?.show()
        sendResult(callback, mutableMapOf(), "success")
    }
}
