/*
 * Handles the luckycatSendSdkDebugInfo bridge call by writing one message from the call's data
 * object to Logger, using its tag, level and msg fields.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BridgeMethod.BridgeCallback

class SendSdkDebugInfoMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatSendSdkDebugInfo"
    }

    override fun handle(params: GameObject, callback: BridgeCallback, type: PlatformType) {
        @Suppress("UNCHECKED_CAST")
        val params: GameObject =
                ZeusTransformUtils.wrapperContextForParams(
                        params,
                        GameObject::class.java,
                        "com.byted.rewardx"
                ) as GameObject
        @Suppress("UNCHECKED_CAST")
        val callback: BridgeCallback =
                ZeusTransformUtils.wrapperContextForParams(
                        callback,
                        BridgeCallback::class.java,
                        "com.byted.rewardx"
                ) as BridgeCallback

        val data = params.getObject("data")?.run {
           JsonConverter.toJsonObject(this)
        }
        // If data is absent, all three values are null, level matches no branch and nothing is
        // logged. A null msg would be logged as the text "null", because msg.toString() is called
        // on a nullable value.
        val tag = data?.optString("tag")
        val level = data?.optString("level")
        val msg = data?.optString("msg")
        // Only the four exact lowercase levels log anything; for example, "warn" or "INFO" is
        // silently ignored.
        when (level) {
            "info" -> {
                Logger.i(tag, msg.toString())
            }
            "debug" -> {
                Logger.d(tag, msg.toString())
            }
            "error" -> {
                Logger.e(tag, msg.toString())
            }
            "warning" -> {
                Logger.w(tag, msg.toString())
            }
        }
    }

}
