/*
 * Publishes the parsed event to the dispatcher as an EventMessage, then reports success once that
 * call returns.
 */
package com.tt.ug.reward.game

class PublishEventImpl : PublishEventHandler() {

    override fun execute(
        params: PublishEventParams,
        callback: PublishResultCallback,
        type: PlatformType
    ) {
        EventDispatcher.publish(EventMessage(params.eventName, params.timestamp, params.params))
        callback.onSuccess(EventResult())
    }
}
