/*
 * Handles luckycatRegisterStepListener once the host supplies both an Activity and a WebView. It
 * installs a pedometer listener that pushes each new step count to that WebView as a
 * luckycatCurrentStepChange event. It then answers the call with the current count under "count".
 * The reply is success when the pedometer is available, and a code 0 failure carrying the same
 * count otherwise. In debug mode a short toast also shows whether walking is supported.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.webkit.WebView
import android.widget.Toast
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject

internal class RegisterStepListenerMethod : AbstractBridgeMethod() {
    override fun getBridgeName(): String {
        return "luckycatRegisterStepListener"
    }

    override fun handle(
        params: GameObject,
        callback: GameBridge.BridgeCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getBridgeName()} called with params $params")
        val activity = host?.getService(Activity::class.java)
        if (activity == null) {
            reportFailure(callback, 0, "activity not provided in host")
            return
        }
        val webview = host?.getService(WebView::class.java)
        if (webview == null) {
            reportFailure(callback, 0, "webview not provided in host")
            return
        }
        // The listener captures this WebView, so each later step change goes to this page for as
        // long as the listener stays set.
        PedometerFacade.setStepListener(object : IntCallback {
            override fun onResult(result: Int) {
                sendStepChangeEvent(result, webview)
                Logger.d("js-bridge", "当前步数：$result")
            }
        })


        val jsonObject = mutableMapOf<String, Any>()
        try {
            jsonObject.put("count", PedometerFacade.getStepCount())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val configManager = ConfigManager.getInstance()
        if (configManager.isDebug()) {
            Toast.makeText(
                activity,
                if (PedometerFacade.isAvailable()) "支持走路功能" else "不支持走路功能",
                Toast.LENGTH_SHORT
            ).show()
        }
//相当于js回调
        if (PedometerFacade.isAvailable()) {
            sendResult(callback, jsonObject, "success")
        } else {
            reportFailure(callback, 0, "success", jsonObject)
        }
    }

    /**
     * Builds the same code/data/message shape as a bridge reply and fires it as a JS event; for
     * example, step 1200 gives {"code":1,"data":{"count":1200},"message":"success"}. Any exception
     * is swallowed, so a failed push does not propagate into the pedometer callback.
     */
    private fun sendStepChangeEvent(step: Int, webview: WebView) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("code", 1)
            val jsonObject2 = JSONObject()
            jsonObject2.put("count", step)
            jsonObject.put("data", jsonObject2)
            jsonObject.put("message", "success")
            JsBridge.sendEvent("luckycatCurrentStepChange", jsonObject, webview)
        } catch (e: Exception) {

        }

    }
}
