/*
 * Defines index-based reads over a JSON-like array: typed getters, null and type checks per index,
 * nested array or object access, and conversion to a plain list.
 */
package com.tt.ug.reward.game

interface GameArray {
    val size: Int
    fun isNullAt(index: Int): Boolean
    fun toList(): List<Any?>
    fun getBooleanAt(index: Int): Boolean
    fun getDoubleAt(index: Int): Double
    fun getIntAt(index: Int): Int
    fun getStringAt(index: Int): String
    fun getArrayAt(index: Int): GameArray?
    fun getObjectAt(index: Int): GameObject?
    fun getValueAt(index: Int): GameValue?
    fun getType(index: Int): JsonValueType
}
