package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import org.json.JSONObject

/**
 * Reads a reward answer: its cpm value ("return_value") and the toast it asks for (the same toast
 * fields the page's icon toast uses).
 */
object RewardJsonParser {

    /** 0 when "return_value" is missing or not a number. */
    fun parseReward(json: JSONObject): Int {
        return json.optInt("return_value")
    }

    /** The cpm value of the reward API's data, as parseReward reads it. */
    fun parseCode(data: JSONObject): Int {
        return parseReward(data)
    }

    fun parseToast(data: JSONObject): ToastContent {
        return ToastContent(
            data.optString("image_url"),
            data.optInt("image_type"),
            data.optString("toast_title"),
            data.optString("toast_title_sub"),
            data.optInt("toast_display_time")
        )
    }
}
