/*
 * Opens the caller's "schema" string through ConfigManager.openSchema, using the host's Context.
 * On success it responds with empty data and "success". An empty or missing schema, an absent
 * context, and a false result from openSchema all respond with code 0, differing only in message.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class SchemaBridge : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatOpenSchema"
    }

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", getName() + " called with params " + params)

        val schema = params.getString("schema")

        if (TextUtils.isEmpty(schema)){
            respond(callback, 0, "failed")
            return
        }

        val hostContext = hostContext
        if (hostContext != null){
            val context = hostContext.get(Context::class.java)
            if (context != null) {
                val success = ConfigManager.getInstance().openSchema(context, schema)
                if (success) {
                    respondWithData(callback, mutableMapOf(), "success")
                } else {
                    respond(callback, 0, "failed")
                }
                // Returning here keeps the context-missing response below from also being sent.
                return
            }
        }

        respond(callback, 0, "context not provided in host")
    }
}
