/*
 * For the "is_block" bridge broadcast, passes a Boolean "value" to RSManager.setBlocked; other
 * keys and missing or non-Boolean values are ignored.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig
import org.json.JSONObject

class JsbBlockConfig : ILuckyCatJsBridgeConfig {
    override fun onJsbBroadcast(key: String?, jsonObject: JSONObject?) {
        when (key) {
            "is_block" -> {
                val blocked = jsonObject?.takeIf { it.has("value") }?.get("value") as? Boolean
                if (blocked != null) {
                    RSManager.setBlocked(blocked)
                }
            }
        }
    }
}
