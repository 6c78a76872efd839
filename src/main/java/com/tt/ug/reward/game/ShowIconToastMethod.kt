/*
 * Handles luckycatShowIconToast. With a Context from the host, it converts the "data" object,
 * reads the image, title, subtitle and display-time fields into a ToastContent, and has
 * ConfigManager show it. It then replies success with an empty map. A missing data object ends the
 * call with a failure instead.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException

internal class ShowIconToastMethod : AbstractBridgeMethod() {
    override fun getBridgeName(): String {
        return "luckycatShowIconToast"
    }

    override fun handle(
        params: GameObject,
        callback: GameBridge.BridgeCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getBridgeName()} called with params $params")
        val context = host?.getService(Context::class.java)
        if (context == null) {
            reportFailure(callback, 0, "context not provided in host")
            return
        }
        @Suppress("FoldInitializerAndIfToElvis")
        val dataStr = params.getObject("data")
        // An absent data object skips the converter, and either that or a null conversion leads
        // into the empty-data failure below.
        val data = if (dataStr != null) {
            BridgeJsonUtils.JsonConverter.convert(dataStr)
        } else {
            null
        }
        if (data == null) {
            val jsonObject = mutableMapOf<String, Any>()
            try {
                jsonObject.put("error_code", 90031)
                jsonObject.put("error_msg", "input_params_empty")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Code 2 separates this input error from the code 0 used when the host lacks a
            // Context; error_code 90031 and input_params_empty travel in the payload.
            reportFailure(callback, 2, "data empty", jsonObject)
            return
        }
        val imageUrl = data.optString("image_url")
        val imageType = data.optInt("image_type")
        val toastTitle = data.optString("toast_title")
        val toastTitleSub = data.optString("toast_title_sub")
        val toastDisplayTime = data.optInt("toast_display_time")
        val toastContent = ToastContent(
            imageUrl,
            imageType,
            toastTitle,
            toastTitleSub,
            toastDisplayTime
        )
        ConfigManager.getInstance().showToast(context, toastContent)
        sendResult(callback, mutableMapOf(), "success")
    }

}
