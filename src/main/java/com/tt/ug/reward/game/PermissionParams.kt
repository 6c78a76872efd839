package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

class PermissionParams : ParamsBase() {

    lateinit var permission: String

    override fun getRequiredKeys(): List<String> {
        return listOf("permission")
    }

    companion object {

        /**
         * 解析参数
         */
        @JvmStatic
        fun parse(params: GameObject): PermissionParams? {
            var params = params
            // The input is rewrapped and cast back to GameObject before any key is read, so a
            // wrapper result that is not a GameObject makes this cast throw.
            params =
                ZeusTransformUtils.wrapperContextForParams(
                    params,
                    GameObject::class.java,
                    "com.byted.rewardx"
                ) as GameObject
            val permission = DataOptUtils.optString(params, "permission")
            if (permission.isEmpty()) {
                return null
            }
            val permissionParams = PermissionParams()
            permissionParams.permission = permission
            return permissionParams
        }
    }
}
