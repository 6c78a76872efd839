package com.tt.ug.reward.game

/**
 * Base of the container event subscription (x.subscribeEvent): reads eventName and timestamp and
 * hands them to execute; a call without them fails with -3. onDestroy runs when the page's
 * bridge is released.
 */
abstract class WebViewEventBase : AbstractBridgeMethod() {
    override fun getName(): String = "x.subscribeEvent"

    override fun getAccessLevel(): GameBridge.AccessLevel = GameBridge.AccessLevel.PUBLIC

    abstract fun execute(params: ContainerEventParams, callback: ResultCallback, type: PlatformType)

    override fun execute(params: GameObject, callback: GameBridge.BridgeCallback, type: PlatformType) {
        val eventParams = ContainerEventParams.parse(params)
        if (eventParams == null) {
            notifyFailure(callback, -3)
            return
        }
        execute(eventParams, object : ResultCallback {
            override fun onSuccess(result: EventResult, msg: String) {
                notifySuccess(callback, EventResult.toMap(result), msg)
            }

            override fun onFailure(code: Int, msg: String) {
                notifyFailure(callback, code, msg)
            }
        }, type)
    }

    open fun onDestroy() {
    }

    override fun release() {
        onDestroy()
        super.release()
    }

    interface ResultCallback {
        fun onSuccess(result: EventResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }
}
