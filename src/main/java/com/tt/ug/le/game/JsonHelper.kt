package com.tt.ug.le.game

import org.json.JSONObject

/** Reads the envelope of a /reward/customer answer: {code, message, data}. */
object JsonHelper {

    /** The answer's code (0 is success); -1 when it has none. */
    fun getErrorCode(json: JSONObject): Int = json.optInt("code", -1)

    fun getErrorMessage(json: JSONObject): String = json.optString("message")

    /** The ad task id of a popup config, or null when it has none. */
    fun getAdTaskId(json: JSONObject?): Long? =
        if (json != null && json.has("ad_task_id")) json.optLong("ad_task_id") else null
}
