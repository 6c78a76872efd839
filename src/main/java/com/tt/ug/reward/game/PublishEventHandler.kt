package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

abstract class PublishEventHandler : AbstractBridgeMethod() {
    override val accessType = BridgeCore.AccessLevel.PUBLIC
    override val eventName = "x.publishEvent"
    override val paramsClass = PublishEventParams::class.java
    override val resultClass = EventResult::class.java

    abstract fun execute(params: PublishEventParams, callback: PublishResultCallback, type: BridgeType)

    override fun invoke(params: BridgeParams, callback: BridgeCore.BridgeCallback, type: BridgeType) {
        // Both arguments are wrapped for the com.byted.rewardx context before any other use.
        val params2 = ZeusTransformUtils.wrapperContextForParams(params, BridgeParams::class.java, "com.byted.rewardx") as BridgeParams
        val callback2 = ZeusTransformUtils.wrapperContextForParams(callback, BridgeCore.BridgeCallback::class.java, "com.byted.rewardx") as BridgeCore.BridgeCallback
        val params = PublishEventParams.parse(params2 )
        // parse returns null for an empty eventName or a missing or non-numeric timestamp. The
        // call then fails with code -3 and execute never runs.
        if (params == null) {
            notifyFailure(callback2, -3)
            return
        }
        execute(params, PublishResultCallbackImpl(callback2 ), type)
    }

    interface PublishResultCallback {

        fun onSuccess(result: EventResult, msg: String = "")

        fun onFailure(code: Int, msg: String = "")
    }

    /**
     * Turns handler results into bridge replies. A success result is converted by
     * EventResult.VibrateResultMapper.toMap, and msg defaults to an empty string.
     */
    inner class PublishResultCallbackImpl(bridgeCallback: BridgeCore.BridgeCallback) : PublishResultCallback {
        private val callback = ZeusTransformUtils.wrapperContextForParams(bridgeCallback, BridgeCore.BridgeCallback::class.java, "com.byted.rewardx") as com.tt.ug.reward.game.BridgeCore.BridgeCallback

        override fun onSuccess(result: EventResult, msg: String) {
            notifySuccess(callback, EventResult.VibrateResultMapper.toMap(result), msg)
        }

        override fun onFailure(code: Int, msg: String) {
            notifyFailure(callback, code, msg)
        }
    }
}
