/*
 * Pairs an event name with optional parameters; toString prints the label Js2NativeEvent.
 */
package com.tt.ug.reward.game

data class Event(
    val eventName: String,
    val params: GameObject?
) {
    override fun toString(): String {
        return "Js2NativeEvent(eventName=$eventName, params=$params)"
    }
}
