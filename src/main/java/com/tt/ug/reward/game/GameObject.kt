/*
 * Defines keyed read access to a JSON-like object: presence, null and type checks, typed getters,
 * nested values, a result, and map conversion; getMap delegates to getObject.
 */
package com.tt.ug.reward.game

interface GameObject {
    val result: GameResult
    fun hasKey(key: String): Boolean
    fun isNullKey(key: String): Boolean
    fun getType(key: String): JsonValueType
    fun getValue(key: String): GameValue?
    fun getString(key: String): String
    fun getBoolean(key: String): Boolean
    fun getInt(key: String): Int
    fun getDouble(key: String): Double
    fun getArray(key: String): GameArray?
    fun getObject(key: String): GameObject?
    fun getMap(key: String): GameObject? = getObject(key)
    fun toMap(): Map<String, Any?>
}
