/*
 * Passes the caller's "url" to ConfigManager.openSchema, the same routine SchemaBridge uses,
 * together with the host Context. An empty url, a missing context, or a false result each respond
 * with code 0. Success responds with empty data and "success".
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ThirdPageBridge : AbstractBridgeMethod() {
    override fun getName(): String {
        return "openThirdPage"
    }

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", getName() + " called with params " + params)

        val url = params.getString("url")

        // TextUtils.isEmpty treats null and "" alike, so a missing url fails here.
        if (TextUtils.isEmpty(url)){
            respond(callback, 0, "failed")
            return
        }

        val hostContext = hostContext
        if (hostContext != null){
            val context = hostContext.get(Context::class.java)
            if (context != null) {
                val success = ConfigManager.getInstance().openSchema(context, url)
                if (success) {
                    respondWithData(callback, mutableMapOf(), "success")
                } else {
                    respond(callback, 0, "failed")
                }
                return
            }
        }

        respond(callback, 0, "context not provided in host")
    }
}
