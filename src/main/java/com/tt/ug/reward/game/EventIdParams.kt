package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

class EventIdParams : ParamsBase() {

    lateinit var eventID: String

    override fun getRequiredKeys(): List<String> {
        return listOf("eventID")
    }

    companion object {

        /**
         * 解析参数
         */
        @JvmStatic
        fun parse(params: GameObject): EventIdParams? {
            var params = params
            params =
                ZeusTransformUtils.wrapperContextForParams(
                    params,
                    GameObject::class.java,
                    "com.byted.rewardx"
                ) as GameObject
            val eventID = DataOptUtils.optString(params, "eventID")
            // Returning null here means a returned instance always has eventID assigned, so its
            // lateinit field is never read uninitialized.
            if (eventID.isEmpty()) {
                return null
            }
            val eventIdParams = EventIdParams()
            eventIdParams.eventID = eventID
            return eventIdParams
        }
    }
}
