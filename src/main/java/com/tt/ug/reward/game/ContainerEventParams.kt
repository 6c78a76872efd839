/*
 * Parses the bridge arguments of a container event into an event name and a timestamp. It returns
 * null whenever either is missing or has the wrong type, so callers can reject the call.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

class ContainerEventParams : ParamsBase() {

    lateinit var eventName: String

    var timestamp: Long = 0

    override fun getFieldNames(): List<String> {
        return listOf("eventName", "timestamp")
    }

    companion object {

        @JvmStatic
        fun parse(params: GameObject): ContainerEventParams? {
            val params2 = ZeusTransformUtils.wrapperContextForParams(params, GameObject::class.java, "com.byted.rewardx") as GameObject
            val eventName = DataOptUtils.optString(params2, "eventName")
            // An empty name rejects the call here.
            if (eventName.isEmpty()) {
                return null
            }
            // A missing, null or non-numeric timestamp rejects the whole call. A Number is
            // truncated, so 1700000000000.9 becomes 1700000000000.
            val timestamp = if (params2.hasKey("timestamp")) {
                val item = params2.getValue("timestamp") ?: return null
                when (item.type) {
                    JsonValueType.Number -> item.asDouble().toLong()
                    JsonValueType.Int -> item.asInt().toLong()
                    else -> return null
                }
            } else {
                return null
            }

            return ContainerEventParams().apply {
                this.eventName = eventName
                this.timestamp = timestamp
            }
        }

    }
}
