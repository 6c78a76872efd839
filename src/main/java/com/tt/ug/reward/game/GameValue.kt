/*
 * Wraps one JSON-like value with its type, a null check, conversions to each supported kind, and
 * recycle.
 */
package com.tt.ug.reward.game

interface GameValue {
    val type: JsonValueType
    fun isNull(): Boolean
    fun asString(): String
    fun asBoolean(): Boolean
    fun asInt(): Int
    fun asDouble(): Double
    fun asArray(): GameArray
    fun asObject(): GameObject
    fun recycle()
}
