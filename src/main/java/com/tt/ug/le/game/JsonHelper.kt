package com.tt.ug.le.game

import com.tt.ug.reward.game.ResponseUtils
import org.json.JSONObject

/** Reads the envelope of a /reward/customer answer: {code, message, data}. */
object JsonHelper {

    /** The answer's code: "RC0000" (or err_no 0) is 0, -1 when it has none. */
    fun getErrorCode(json: JSONObject): Int = ResponseUtils.getIntErrorCode(json)

    fun getErrorMessage(json: JSONObject): String = ResponseUtils.getErrorMessage(json)

    /** The ad task id of a popup config, or null when it has none. */
    fun getAdTaskId(json: JSONObject?): Long? =
        if (json != null && json.has("ad_task_id")) json.optLong("ad_task_id") else null
}
