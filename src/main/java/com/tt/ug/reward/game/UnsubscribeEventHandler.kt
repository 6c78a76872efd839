package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

abstract class UnsubscribeEventHandler : AbstractBridgeMethod() {
    override fun getAccessType() = GameBridge.AccessLevel.PUBLIC
    override fun getEventName() = "x.unsubscribeEvent"
    override fun getParamsClass() = GameEventInfo::class.java
    override fun getResultClass() = EventResult::class.java

    abstract fun execute(params: GameEventInfo, callback: UnsubscribeResultCallback, type: PlatformType)

    override fun invoke(params: GameObject, callback: GameBridge.BridgeCallback, type: PlatformType) {
        // Both arguments are wrapped for the com.byted.rewardx context before any other use.
        val params2 = ZeusTransformUtils.wrapperContextForParams(params, GameObject::class.java, "com.byted.rewardx") as GameObject
        val callback2 = ZeusTransformUtils.wrapperContextForParams(callback, GameBridge.BridgeCallback::class.java, "com.byted.rewardx") as GameBridge.BridgeCallback
        val params = GameEventInfo.create(params2 )
        // A null from GameEventInfo.create ends the call with failure code -3, and execute never
        // runs.
        if (params == null) {
            notifyFailure(callback2, -3)
            return
        }
        execute(params, UnsubscribeResultCallbackImpl(callback2 ), type)
    }

    interface UnsubscribeResultCallback {

        fun onSuccess(result: EventResult, msg: String = "")

        fun onFailure(code: Int, msg: String = "")
    }

    /**
     * Turns handler results into bridge replies. A success result is converted by
     * EventResult.VibrateResultMapper.toMap, and msg defaults to an empty string.
     */
    inner class UnsubscribeResultCallbackImpl(bridgeCallback: GameBridge.BridgeCallback) : UnsubscribeResultCallback {
        private val callback = ZeusTransformUtils.wrapperContextForParams(bridgeCallback, GameBridge.BridgeCallback::class.java, "com.byted.rewardx") as com.tt.ug.reward.game.GameBridge.BridgeCallback

        override fun onSuccess(result: EventResult, msg: String) {
            notifySuccess(callback, EventResult.VibrateResultMapper.toMap(result), msg)
        }

        override fun onFailure(code: Int, msg: String) {
            notifyFailure(callback, code, msg)
        }
    }
}
