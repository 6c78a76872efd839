package com.tt.ug.reward.game

/**
 * Parameters of x.getSettings: the "settings" list of {key, type} the page asks for.
 */
class SettingsParams : ParamsBase() {
    var items: List<Item> = emptyList()

    class Item(val key: String, val type: String)

    override fun getRequiredKeys(): List<String> = listOf("settings")

    companion object {
        /** Null when there is no "settings" list. */
        @JvmStatic
        fun fromParams(params: GameObject): SettingsParams? {
            val list = DataOptUtils.optArray(params, "settings") ?: return null
            val items = (0 until list.size).mapNotNull { index ->
                list.getObjectAt(index)?.let { Item(DataOptUtils.optString(it, "key"), DataOptUtils.optString(it, "type")) }
            }
            return SettingsParams().apply { this.items = items }
        }
    }
}

/**
 * The type a setting's value is asked in.
 */
enum class FieldType(val value: String) {
    BOOL("bool"),
    INT("int"),
    FLOAT("float"),
    STRING("string"),
    OBJECT("object"),
    ARRAY("array"),
    UNSUPPORTED("unsupported");

    companion object {
        @JvmStatic
        fun fromString(type: String): FieldType = values().firstOrNull { it.value == type } ?: UNSUPPORTED
    }
}

/**
 * One setting value the host answers.
 */
class SettingEntry(val key: String, val value: Any?)

/**
 * The settings answered to the page, by key.
 */
class SettingsResult : BaseStringList() {
    var values: MutableMap<String, Any?>? = null

    override fun getKeys(): List<String> = listOf("settings")

    companion object {
        /** Null when no values are set. */
        @JvmStatic
        fun toMap(result: SettingsResult): Map<String, Any?>? = result.values?.let { mapOf("settings" to it) }
    }
}
