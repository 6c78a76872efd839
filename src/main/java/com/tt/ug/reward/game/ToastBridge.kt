/*
 * Shows the "text" param as a toast through the config manager, using the Context supplied by the
 * host provider. It fails with code 0 when the provider or context is missing; otherwise it
 * responds success.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ToastBridge : BridgeMethod() {

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, platformType: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params ${params}")
        val hostProvider = getHostProvider() ?: run {
            fail(callback, 0, "context not provided in host")
            return
        }

        val context = hostProvider.provide(Context::class.java) ?: run {
            fail(callback, 0, "context not provided in host")
            return
        }

        // The text is not checked for emptiness before it is shown.
        val content = params.getString("text")
        LuckyCatConfigManager.getInstance().showToast(context, content)

        respond(callback, linkedMapOf<String, Any>(), "success")
    }

    override fun getName(): String {
        return "toast"
    }
}
