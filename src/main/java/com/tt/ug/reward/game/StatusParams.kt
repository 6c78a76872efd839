package com.tt.ug.reward.game

class StatusParams: BaseStringList() {
    var status: String? = null

    override fun getKeys(): List<String> {
        return listOf("status")
    }

    companion object {
        @JvmStatic
        fun toMap(data: StatusParams): MutableMap<String, Any?>? {
            // With no status set, callers get null, not an empty map.
            if (data.status != null) {
                val result = mutableMapOf<String, Any?>()
                data.status?.let { result["status"] = it }
                return result
            }
            return null
        }
    }
}
