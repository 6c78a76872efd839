/*
 * The luckycatStorage bridge method reads the host Context and fails with code 0 when the context
 * is missing or the key is empty. It then opens the private SharedPreferences file named by
 * XBridgeStorageConstants.STORAGE_NAME. A present value is written before the read, so a write
 * call answers with the value just stored.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * The page's small key-value file ("xbridge-storage"): stores "value" under "key" when given,
 * and answers the value stored under "key".
 */
class FileMethod : AbstractBridgeMethod() {
    override fun getName(): String = "luckycatStorage"

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val context = hostContext?.get<Context>()
        if (context == null) {
            fail(callback, 0, "context not provided in host")
            return
        }
        val key = params.getString("key")
        if (key.isEmpty()) {
            fail(callback, 0, "key empty")
            return
        }
        val storage = context.getSharedPreferences(XBridgeStorageConstants.STORAGE_NAME, Context.MODE_PRIVATE)
        if (params.hasKey("value")) {
            storage.edit().putString(key, params.getString("value")).apply()
        }
        // A key never written answers with a null value.
        respond(callback, mutableMapOf("value" to storage.getString(key, null)), "success")
    }
}
