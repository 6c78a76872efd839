/*
 * Handles the "x.vibrate" bridge call at PROTECT access, declaring VibrateParams as input and
 * EventResult as output. execute wraps the incoming GameObject and bridge callback, parses the
 * params, and passes them with a VibrateCallbackImpl to the abstract invoke. VibrateCallbackImpl
 * converts each EventResult to a map and reports back through the enclosing method's onSuccess and
 * onFailure, using the wrapped bridge callback.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

abstract class AbstractVibrateMethod : AbstractBridgeMethod() {
    override fun getName() = "x.vibrate"

    override fun getPermission(): GameBridge.AccessLevel = GameBridge.AccessLevel.PROTECT

    override fun getParamsType(): Class<VibrateParams> = VibrateParams::class.java

    override fun getResultType(): Class<EventResult> = EventResult::class.java

    /**
     * Subclasses do the actual vibration here and must finish through the callback, since nothing
     * else reports a result.
     */
    abstract fun invoke(params: VibrateParams, callback: VibrateCallback, type: PlatformType)

    override fun execute(params: GameObject, callback: com.tt.ug.reward.game.GameBridge.BridgeCallback, type: PlatformType) {
        // Both arguments pass through the com.byted.rewardx wrapper before parsing, so subclasses
        // get a typed VibrateParams, never the raw GameObject.
        val params2 = ZeusTransformUtils.wrapperContextForParams(params, GameObject::class.java, "com.byted.rewardx") as GameObject
        val callback2 = ZeusTransformUtils.wrapperContextForParams(callback, com.tt.ug.reward.game.GameBridge.BridgeCallback::class.java, "com.byted.rewardx") as com.tt.ug.reward.game.GameBridge.BridgeCallback
        this.invoke(VibrateParams.parse(params2), VibrateCallbackImpl(callback2), type)
    }

    interface VibrateCallback {
        fun onSuccess(result: EventResult, msg: String = "")
        /**
         * Calling onFailure() with no arguments reports code 0 and an empty message.
         */
        fun onFailure(code: Int = 0, msg: String = "")
    }

    /**
     * Declared inner so it can reach the outer method's onSuccess and onFailure.
     */
    inner class VibrateCallbackImpl(callback: com.tt.ug.reward.game.GameBridge.BridgeCallback) : VibrateCallback {
        /**
         * The callback is wrapped again here, so one built from execute is wrapped twice.
         */
        private val callback = ZeusTransformUtils.wrapperContextForParams(callback, com.tt.ug.reward.game.GameBridge.BridgeCallback::class.java, "com.byted.rewardx") as com.tt.ug.reward.game.GameBridge.BridgeCallback

        override fun onSuccess(result: EventResult, msg: String) {
            val resultMap = EventResult.toMap(result)
            this@AbstractVibrateMethod.onSuccess(callback, resultMap, msg)
        }

        override fun onFailure(code: Int, msg: String) {
            this@AbstractVibrateMethod.onFailure(callback, code, msg)
        }
    }
}
