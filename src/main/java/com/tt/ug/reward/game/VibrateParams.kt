package com.tt.ug.reward.game

/**
 * Parameters of x.vibrate: the duration in ms and the style.
 */
class VibrateParams : ParamsBase() {
    var duration: Long = 0
    var style: String = ""

    override fun getFieldNames(): List<String> = listOf("duration", "style")

    companion object {
        @JvmStatic
        fun parse(params: GameObject): VibrateParams = VibrateParams().apply {
            duration = params.getValue("duration")?.asDouble()?.toLong() ?: 0
            style = DataOptUtils.optString(params, "style")
        }
    }
}
