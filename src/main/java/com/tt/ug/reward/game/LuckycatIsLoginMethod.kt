/*
 * Answers luckycatIsLogin with is_login set to 1 when the config manager reports a logged-in user
 * and 0 otherwise, sent as success. A JSONException becomes failure code 0 carrying the exception
 * message, or an empty message when it has none.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException

class LuckycatIsLoginMethod : BridgeMethod() {
    override fun getName(): String {
        return "luckycatIsLogin"
    }

    override fun execute(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge","${getName()} called with params $params")
        val data = LinkedHashMap<String, Any>()
        try {
            data.put("is_login", if (LuckyCatConfigManager.getInstance().isLogin()) 1 else 0)
            sendSuccess(callback, data, "success")
        } catch (e: JSONException) {
            sendFailure(callback, 0, e.message ?: "")
        }
    }
}
