package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Network response parsing utility class.
 */
object ResponseUtils {

    /**
     * Extracts the integer error code from the network response.
     * - Prioritizes checking "err_no"
     * - Falls back to "code", parsing the number after an "RC" prefix
     * - Returns -1 if no error code exists
     */
    fun getIntErrorCode(response: JSONObject): Int {
        try {
            if (response.has("err_no")) {
                // err_no wins even when code is present. A non-numeric err_no gives 0.
                return response.optInt("err_no")
            }
            if (response.has("code")) {
                val codeStr = response.optString("code")
                // A code without the RC prefix falls through to -1.
                if (codeStr.startsWith("RC")) {
                    // "RC1003" gives 1003. "RCx" throws NumberFormatException, which is logged,
                    // and the method returns -1.
                    return codeStr.substringAfter("RC").toInt()
                }
            }
        } catch (th: Throwable) {
            Logger.d("ResponseUtils", "getIntErrorCode", th)
        }
        return -1
    }

    /**
     * Extracts the error message from the network response.
     * - Prioritizes "message".
     * - Falls back to "err_tips".
     * - Returns an empty string if neither exists.
     */
    fun getErrorMessage(response: JSONObject): String {
        // A present key wins even when its value is empty.
        return if (response.has("message")) {
            response.optString("message")
        } else if (response.has("err_tips")) {
            response.optString("err_tips")
        } else {
            ""
        }
    }

    /**
     * Returns the id of the first "rit_conf" entry whose type is 5, or null.
     */
    fun findRewardRitId(obj: JSONObject?): Int? {
        if (obj != null) {
            // An empty array is treated like a missing one.
            val ritConf: JSONArray? = obj.optJSONArray("rit_conf")?.takeIf { it.length() > 0 }
            if (ritConf != null) {
                for (i in 0 until ritConf.length()) {
                    // Entries that are not objects are skipped.
                    val item: JSONObject? = ritConf.get(i) as? JSONObject
                    if (item != null) {
                        val match: JSONObject? = item.takeIf { it.optInt("type") == 5 }
                        if (match != null) {
                            // A matching entry without an id gives 0, not null.
                            return match.optInt("id")
                        } else {
                            continue
                        }
                    } else {
                        continue
                    }
                }
            }
        }
        return null
    }

}
