/*
 * Converts bridge GameObject and GameArray values into plain Kotlin maps and lists, and reads
 * single typed fields from a GameObject with a fallback. toObjectList and toObjectMap call each
 * other for nested maps and arrays, so a whole tree becomes nested List, Map, String, Double,
 * Boolean and Int values. The opt readers all follow one pattern: a missing key, a null value or a
 * value of another type each yields the default, with no conversion between types.
 */
package com.tt.ug.reward.game

object DataOptUtils {

    @JvmStatic
    fun toObjectList(array: GameArray): List<Any?> {
        val list = ArrayList<Any?>()
        val size: Int = array.size
        for (index in 0 until size) {
            // Elements of unlisted types, and nested maps or arrays whose getter returns null, are
            // dropped, so the result can be shorter than size and later items move to lower
            // indices.
            when (array.getType(index)) {
                JsonValueType.String -> list.add(array.getStringAt(index))
                // Number and Int are separate tags: Number becomes a Double, while Int stays an
                // Int.
                JsonValueType.Number -> list.add(array.getDoubleAt(index))
                JsonValueType.Boolean -> list.add(array.getBooleanAt(index))
                JsonValueType.Int -> list.add(array.getIntAt(index))
                JsonValueType.Map -> array.getObjectAt(index)?.let { list.add(toObjectMap(it)) }
                JsonValueType.Array -> array.getArrayAt(index)?.let { list.add(toObjectList(it)) }
                else -> {
                }
            }
        }
        return list
    }

    @JvmStatic
    fun toObjectMap(params: GameObject): Map<String, Any?> {
        // LinkedHashMap keeps the keys in the order that toMap().keys yields them.
        val map = LinkedHashMap<String, Any?>()
        for (key in params.toMap().keys) {

            // A key whose type is unlisted, or whose nested getter returns null, gets no entry at
            // all rather than a null value.
            when (params.getType(key)) {
                JsonValueType.String -> map[key] = params.getString(key)
                JsonValueType.Number -> map[key] = params.getDouble(key)
                JsonValueType.Boolean -> map[key] = params.getBoolean(key)
                JsonValueType.Int -> map[key] = params.getInt(key)
                JsonValueType.Map -> {
                    params.getObject(key)?.let { map[key] = toObjectMap(it) }
                }

                JsonValueType.Array -> {
                    params.getArray(key)?.let { map[key] = toObjectList(it) }
                }

                else -> {
                }
            }
        }
        return map
    }

    @JvmStatic
    fun optString(params: GameObject, key: String, defaultValue: String = ""): String {
        if (!params.hasKey(key)) {
            return defaultValue
        }
        val value: GameValue = params.getValue(key) ?: return defaultValue
        return if (value.type == JsonValueType.String) value.asString() else defaultValue
    }

    @JvmStatic
    fun optBoolean(params: GameObject, key: String, defaultValue: Boolean = false): Boolean {
        if (!params.hasKey(key)) {
            return defaultValue
        }
        val value: GameValue = params.getValue(key) ?: return defaultValue
        return if (value.type == JsonValueType.Boolean) value.asBoolean() else defaultValue
    }

    @JvmStatic
    fun optInt(params: GameObject, key: String, defaultValue: Int = 0): Int {
        if (!params.hasKey(key)) {
            return defaultValue
        }
        val value: GameValue = params.getValue(key) ?: return defaultValue
        // Matching is strict: a value tagged Number, such as 3.0, returns the default here rather
        // than 3.
        return if (value.type == JsonValueType.Int) value.asInt() else defaultValue
    }

    @JvmStatic
    fun optDouble(params: GameObject, key: String, defaultValue: Double = 0.0): Double {
        if (!params.hasKey(key)) {
            return defaultValue
        }
        val value: GameValue = params.getValue(key) ?: return defaultValue
        // Likewise, an Int-tagged value such as 3 yields the default, not 3.0.
        return if (value.type == JsonValueType.Number) value.asDouble() else defaultValue
    }

    @JvmStatic
    fun optMap(params: GameObject, key: String, defaultValue: GameObject? = null): GameObject? {
        if (!params.hasKey(key)) {
            return defaultValue
        }
        val value: GameValue = params.getValue(key) ?: return defaultValue
        return if (value.type == JsonValueType.Map) value.asObject() else defaultValue
    }

    @JvmStatic
    fun optArray(params: GameObject, key: String, defaultValue: GameArray? = null): GameArray? {
        if (!params.hasKey(key)) {
            return defaultValue
        }
        val value: GameValue = params.getValue(key) ?: return defaultValue
        return if (value.type == JsonValueType.Array) value.asArray() else defaultValue
    }
}
