package com.tt.ug.reward.game

import org.json.JSONObject

/** Checks a reward-server answer of the {err_no, err_tips, data} form. */
object ResponseChecker {

    /** True when err_no is 0. */
    @JvmStatic
    fun isValid(json: JSONObject?): Boolean = json != null && json.has("err_no") && json.optInt("err_no", -1) == 0
}
