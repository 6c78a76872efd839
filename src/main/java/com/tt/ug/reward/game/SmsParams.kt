package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

class SmsParams : ParamsBase() {

    lateinit var phoneNumber: String
    lateinit var content: String

    /**
     * Lists both keys in the same order that parse checks them.
     */
    override fun getRequiredKeys(): List<String> {
        return listOf("phoneNumber", "content")
    }

    companion object {

        /**
         * 解析参数
         */
        @JvmStatic
        fun parse(params: GameObject): SmsParams? {
            var params = params
            params =
                ZeusTransformUtils.wrapperContextForParams(
                    params,
                    GameObject::class.java,
                    "com.byted.rewardx"
                ) as GameObject
            val phoneNumber = DataOptUtils.optString(params, "phoneNumber")
            if (phoneNumber.isEmpty()) {
                return null
            }
            // Reached only when phoneNumber is non-empty; for example, a present phoneNumber with
            // empty content still yields null.
            val content = DataOptUtils.optString(params, "content")
            if (content.isEmpty()) {
                return null
            }
            val smsParams = SmsParams()
            smsParams.phoneNumber = (phoneNumber)
            smsParams.content = (content)
            return smsParams
        }
    }
}
