/*
 * Parses a game event name from bridge params; fromParams returns null when "eventName" is absent,
 * not a string or empty, because optString falls back to "", so every instance it returns has
 * eventName set.
 */
package com.tt.ug.reward.game

class GameEventInfo : ParamsBase() {

    lateinit var eventName: String

    public override val keys: List<String>
        get() = listOf("eventName")

    companion object Holder {
        @JvmStatic
        fun fromParams(params: GameObject): GameEventInfo? {
            val eventName: String = DataOptUtils.optString(params, "eventName")
            if (eventName.isEmpty()) {
                return null
            }
            val instance = GameEventInfo()
            instance.eventName = eventName
            return instance
        }
    }
}
