package com.tt.ug.reward.game

/**
 * An event a page publishes to the containers subscribed to its name.
 */
class EventMessage(val eventName: String, val timestamp: Long, val params: GameObject?)
