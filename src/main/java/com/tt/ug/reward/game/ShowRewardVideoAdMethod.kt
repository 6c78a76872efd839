/*
 * Bridge method that starts a rewarded video ad for the page. It checks, in order, for an
 * Activity, a WebView and a data object with a non-empty ad_rit, and replies with error code 0, 0,
 * 2 or 3 at the first missing item. Otherwise it asks ConfigManager to show the ad and replies
 * success at once. The ad's own result reaches the page later as an event from
 * ShowRewardVideoAdCallback.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import java.util.LinkedHashMap

class ShowRewardVideoAdMethod : AbstractBridgeMethod() {

    override fun getName() = "luckycatShowRewardVideoAd"

    override fun execute(
        params: GameObject,
        bridgeCallback: GameBridge.BridgeCallback,
        bridgeType: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val hostContext = hostContext
        val activity = hostContext?.get<Activity>()
        if (activity == null) {
            respondError(bridgeCallback, 0, "activity not provided in host")
            return
        }

        // data is converted before the webview check but tested only after it, so a missing
        // webview is reported even when data is also missing.
        val data = params.getObject("data")?.let { BridgeJsonUtils.JsonConverter.convert(it) }

        val viewListener = hostContext?.get<IViewListener>()
        val webview = viewListener?.getWebview()
        if (webview == null) {
            respondError(bridgeCallback, 0, "webview not provided in host")
            return
        }
        if (data == null) {
            val dataMap: MutableMap<String, Any> = LinkedHashMap()
            try {
                dataMap["error_code"] = 90031
                dataMap["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            respondError(bridgeCallback, 2, "data empty", dataMap)
            return
        }
        // optString gives an empty string for a missing key, so an absent ad_rit and an empty one
        // both lead to error code 3.
        val ritId = data.optString("ad_rit")
        if (TextUtils.isEmpty(ritId)) {
            val dataMap:MutableMap<String, Any> = LinkedHashMap()
            try {
                dataMap["error_code"] = 90012
                dataMap["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            respondError(bridgeCallback, 3, "failed", dataMap)
            return
        }
        ConfigManager.getInstance().showRewardVideoAd(
            activity,
            ritId,
            data,
            "task",
            ShowRewardVideoAdCallback(data, webview)
        )
        // This success reply goes out right after the ad request, before any ad result is known.
        val resultData: MutableMap<String, Any> = LinkedHashMap()

        resultData.put("is_new_version", true)
        respondSuccess(bridgeCallback, resultData, "success")

    }
}
