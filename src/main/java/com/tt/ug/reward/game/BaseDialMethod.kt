/*
 * The bridge method x.dial at PROTECT access. The generic execute parses the phone number, then
 * calls the typed execute that subclasses supply. That execute's DialCallback results are turned
 * into bridge success or failure.
 */
package com.tt.ug.reward.game

/**
 * Base of x.dial: reads the phone number and hands it to execute; a call without one fails with -3.
 */
abstract class BaseDialMethod : AbstractBridgeMethod() {
    override fun getName(): String = "x.dial"

    override fun getAccessLevel(): GameBridge.AccessLevel = GameBridge.AccessLevel.PROTECT

    abstract fun execute(params: PhoneNumberParams, callback: DialCallback, type: PlatformType)

    override fun execute(params: GameObject, callback: GameBridge.BridgeCallback, type: PlatformType) {
        val phoneParams = PhoneNumberParams.parse(params)
        // A missing or unparsable number fails the call with code -3, and the subclass is never
        // called.
        if (phoneParams == null) {
            notifyFailure(callback, -3)
            return
        }
        execute(phoneParams, object : DialCallback {
            override fun onSuccess(result: EventResult, msg: String) {
                // The EventResult is converted to a map for the bridge response.
                notifySuccess(callback, EventResult.toMap(result), msg)
            }

            override fun onFailure(code: Int, msg: String) {
                notifyFailure(callback, code, msg)
            }
        }, type)
    }

    interface DialCallback {
        fun onSuccess(result: EventResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }
}
