package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

abstract class AbstractVibrateMethod : AbstractBridgeMethod() {
    override val name = "x.vibrate"

    override val permission: BridgeCore.AccessLevel = BridgeCore.AccessLevel.PROTECT

    override val paramsType: Class<VibrateParams>
      get() = VibrateParams::class.java

    override val resultType: Class<EventResult>
      get() = EventResult::class.java

    abstract fun invoke(params: VibrateParams, callback: VibrateCallback, type: BridgeType)

    override fun execute(params: BridgeParams, callback: com.tt.ug.reward.game.BridgeCore.BridgeCallback, type: BridgeType) {
        // Both arguments pass through the com.byted.rewardx wrapper before parsing, so subclasses
        // get a typed VibrateParams, never the raw BridgeParams.
        val params2 = ZeusTransformUtils.wrapperContextForParams(params, BridgeParams::class.java, "com.byted.rewardx") as BridgeParams
        val callback2 = ZeusTransformUtils.wrapperContextForParams(callback, com.tt.ug.reward.game.BridgeCore.BridgeCallback::class.java, "com.byted.rewardx") as com.tt.ug.reward.game.BridgeCore.BridgeCallback
        this.invoke(VibrateParams.parse(params2), VibrateCallbackImpl(callback2), type)
    }

    interface VibrateCallback {
        /**
         * The defaults let callers omit arguments; a bare onFailure() reports code 0 with an empty
         * message.
         */
        fun onSuccess(result: EventResult, msg: String = "")
        fun onFailure(code: Int = 0, msg: String = "")
    }

    inner class VibrateCallbackImpl(callback: com.tt.ug.reward.game.BridgeCore.BridgeCallback) : VibrateCallback {
        private val callback = ZeusTransformUtils.wrapperContextForParams(callback, com.tt.ug.reward.game.BridgeCore.BridgeCallback::class.java, "com.byted.rewardx") as com.tt.ug.reward.game.BridgeCore.BridgeCallback

        override fun onSuccess(result: EventResult, msg: String) {
            // The bridge callback takes a map, so the typed result is flattened with
            // EventResult.toMap before it is passed on.
            val resultMap = EventResult.toMap(result)
            this@AbstractVibrateMethod.onSuccess(callback, resultMap, msg)
        }

        override fun onFailure(code: Int, msg: String) {
            this@AbstractVibrateMethod.onFailure(callback, code, msg)
        }
    }
}
