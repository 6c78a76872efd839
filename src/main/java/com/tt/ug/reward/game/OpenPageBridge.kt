/*
 * Opens the "url" param through the config manager's openPage, using the Context supplied by the
 * host provider. It fails with code 0 when the url is empty, when the provider or context is
 * missing, or when openPage returns false. Otherwise it responds success.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class OpenPageBridge : BridgeMethod() {
    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, platformType: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params ${params}")
        val url = params.getString("url")
        if (TextUtils.isEmpty(url)) {
            fail(callback, 0, "failed")
            return
        }
        // A missing provider and a missing context report the same message.
        val hostProvider = getHostProvider() ?: run {
            fail(callback, 0, "context not provided in host")
            return
        }
        val context = hostProvider.provide(Context::class.java) ?: run {
            fail(callback, 0, "context not provided in host")
            return
        }
        if (LuckyCatConfigManager.getInstance().openPage(context, url)) {
            respond(callback, linkedMapOf<String, Any>(), "success")
        } else {
            fail(callback, 0, "failed")
        }
    }

    override fun getName(): String {
        return "openPage"
    }
}
