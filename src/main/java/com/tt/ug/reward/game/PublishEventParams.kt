/*
 * Holds and parses the arguments of a publish call: a required event name and numeric timestamp,
 * plus an optional parameter map. parse returns null when a required field is missing or mistyped,
 * which the handler reports as failure.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

class PublishEventParams : ParamsBase() {

    lateinit var eventName: String

    var timestamp: Long = 0

    var params: GameObject? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, GameObject::class.java, "com.byted.rewardx") as GameObject?
        }

    override fun getFieldNames(): List<String> {
        return listOf("eventName", "timestamp", "params");
    }

    companion object {
        @JvmStatic
        fun parse(params: GameObject): PublishEventParams? {
            val params2 = ZeusTransformUtils.wrapperContextForParams(params, GameObject::class.java, "com.byted.rewardx") as GameObject
            val eventName = DataOptUtils.optString(params2, "eventName")
            if (eventName.isEmpty()) {
                return null
            }
            // Both Number and Int are read as a double and truncated, so a Number of 42.7 becomes
            // 42.
            val timestamp = if (params2.hasKey("timestamp")) {
                val item = params2.getValue("timestamp") ?: return null
                when (item.type) {
                    JsonValueType.Number -> item.asDouble().toLong()
                    JsonValueType.Int -> item.asDouble().toLong()
                    else -> return null
                }
            } else {
                return null
            }

            val params = DataOptUtils.optMap(params2, "params")

            return PublishEventParams().apply {
                this.eventName = eventName
                this.timestamp = timestamp
                this.params = params
            }

        }
    }
}
