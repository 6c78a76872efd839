/*
 * Builds a JSON object from the pairs and sends it under the event name through
 * LuckyCatConfigManager.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

/** 上报埋点：params 的每一对成为事件参数。 */
fun track(event: String, vararg params: Pair<String, Any?>) {
    val json = JSONObject()
    for ((key, value) in params) {
        json.put(key, value)
    }
    LuckyCatConfigManager.getInstance().sendEvent(event, json)
}
