package com.tt.ug.reward.game

/**
 * The (empty) result of the event, vibrate and dial bridge methods.
 */
class EventResult : BaseStringList() {
    companion object {
        @JvmStatic
        fun toMap(result: EventResult): Map<String, Any?> = result.getKeys().associateWith { null }
    }

    object VibrateResultMapper {
        @JvmStatic
        fun toMap(result: EventResult): Map<String, Any?> = EventResult.toMap(result)
    }
}
