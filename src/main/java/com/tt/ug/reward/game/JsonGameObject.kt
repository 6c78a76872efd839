package com.tt.ug.reward.game

import org.json.JSONArray
import org.json.JSONObject

/**
 * The bridge parameters of a page's call, read from the JSON the page sent.
 */
class JsonGameObject(private val json: JSONObject) : GameObject {

    override val result: GameResult = object : GameResult {
        override val message: String get() = ""
        override fun isSuccess(): Boolean = true
    }

    override fun hasKey(key: String): Boolean = json.has(key)

    override fun isNullKey(key: String): Boolean = json.isNull(key)

    override fun getType(key: String): JsonValueType = typeOf(json.opt(key))

    override fun getValue(key: String): GameValue? = if (json.has(key)) JsonGameValue(json.opt(key)) else null

    override fun getString(key: String): String = json.optString(key)

    override fun getBoolean(key: String): Boolean = json.optBoolean(key)

    override fun getInt(key: String): Int = json.optInt(key)

    override fun getDouble(key: String): Double = json.optDouble(key, 0.0)

    override fun getArray(key: String): GameArray? = json.optJSONArray(key)?.let { JsonGameArray(it) }

    override fun getObject(key: String): GameObject? = json.optJSONObject(key)?.let { JsonGameObject(it) }

    override fun toMap(): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        json.keys().forEach { map[it] = plain(json.opt(it)) }
        return map
    }

    override fun toString(): String = json.toString()

    companion object {
        internal fun typeOf(value: Any?): JsonValueType = when (value) {
            null, JSONObject.NULL -> JsonValueType.Null
            is Boolean -> JsonValueType.Boolean
            is Int, is Long -> JsonValueType.Int
            is Number -> JsonValueType.Number
            is String -> JsonValueType.String
            is JSONObject -> JsonValueType.Map
            is JSONArray -> JsonValueType.Array
            else -> JsonValueType.String
        }

        internal fun plain(value: Any?): Any? = when (value) {
            JSONObject.NULL -> null
            is JSONObject -> JsonGameObject(value).toMap()
            is JSONArray -> JsonGameArray(value).toList()
            else -> value
        }
    }
}

class JsonGameArray(private val array: JSONArray) : GameArray {
    override val size: Int get() = array.length()

    fun size(): Int = size

    override fun isNullAt(index: Int): Boolean = array.isNull(index)

    override fun toList(): List<Any?> = (0 until array.length()).map { JsonGameObject.plain(array.opt(it)) }

    override fun getBooleanAt(index: Int): Boolean = array.optBoolean(index)

    override fun getDoubleAt(index: Int): Double = array.optDouble(index, 0.0)

    override fun getIntAt(index: Int): Int = array.optInt(index)

    override fun getStringAt(index: Int): String = array.optString(index)

    override fun getArrayAt(index: Int): GameArray? = array.optJSONArray(index)?.let { JsonGameArray(it) }

    override fun getObjectAt(index: Int): GameObject? = array.optJSONObject(index)?.let { JsonGameObject(it) }

    override fun getValueAt(index: Int): GameValue? = if (index < array.length()) JsonGameValue(array.opt(index)) else null

    override fun getType(index: Int): JsonValueType = JsonGameObject.typeOf(array.opt(index))
}

class JsonGameValue(private val value: Any?) : GameValue {
    override val type: JsonValueType get() = JsonGameObject.typeOf(value)
    override fun isNull(): Boolean = type == JsonValueType.Null
    override fun asString(): String = value?.toString() ?: ""
    override fun asBoolean(): Boolean = value as? Boolean ?: false
    override fun asInt(): Int = (value as? Number)?.toInt() ?: 0
    override fun asDouble(): Double = (value as? Number)?.toDouble() ?: 0.0
    override fun asArray(): GameArray = JsonGameArray(value as? JSONArray ?: JSONArray())
    override fun asObject(): GameObject = JsonGameObject(value as? JSONObject ?: JSONObject())
    override fun recycle() {}
}
