package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

class PhoneNumberParams : ParamsBase() {

    /**
     * Reading this on an instance not built by parse throws until it is assigned.
     */
    lateinit var phoneNumber: String

    override fun getRequiredKeys(): List<String> {
        return listOf("phoneNumber")
    }

    companion object {

        /**
         * 解析参数
         */
        @JvmStatic
        fun parse(params: GameObject): PhoneNumberParams? {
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
            val phoneNumberParams = PhoneNumberParams()
            phoneNumberParams.phoneNumber = (phoneNumber)
            return phoneNumberParams
        }
    }
}
