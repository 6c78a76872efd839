/*
 * Subscriptions map each event name to an ordered list of containers, guarded by the object's
 * lock. publishContainer puts a container at its list's end and registers the name with JsBridge
 * on its WebView. publish delivers only to containers whose timestamp is not later than the
 * message's.
 */
package com.tt.ug.reward.game

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge

/**
 * The containers' event bus: a container subscribes to an event name at a time, and an event
 * published later reaches its listener, or else its WebView.
 */
object EventDispatcher {
    private val subscriptions = LinkedHashMap<String, MutableList<ContainerEventData>>()

    @Synchronized
    fun publishContainer(container: ContainerEventData, eventName: String) {
        val list = subscriptions.getOrPut(eventName) { mutableListOf() }
        // Removing before adding leaves one entry per equal container and moves it to the end.
        list.remove(container)
        list.add(container)
        container.webView?.let { JsBridge.registerEvents(it, listOf(eventName)) }
    }

    @Synchronized
    fun unsubscribeContainer(container: ContainerEventData, eventName: String) {
        subscriptions[eventName]?.remove(container)
    }

    @Synchronized
    fun unregisterContainer(containerId: String) {
        subscriptions.values.forEach { list -> list.removeAll { it.containerId == containerId } }
    }

    fun publish(message: EventMessage) {
        // Copied under the lock and delivered outside it, so a listener may change subscriptions
        // while events go out.
        val targets = synchronized(this) { subscriptions[message.eventName]?.toList() }.orEmpty()
        targets.filter { it.timestamp <= message.timestamp }.forEach { container ->
            val listener = container.context
            val params = message.params ?: JsonGameObject(org.json.JSONObject())
            if (listener != null) {
                listener.onEvent(message.eventName, params)
            } else {
                container.webView?.let { JsBridge.sendEvent(message.eventName, JsonConverter.convert(params), it) }
            }
        }
    }
}
