/*
 * Runnable posted by the one-time report task that passes the server's err_no and err_tips to its
 * callback.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

internal class ReportOneTimeFailureTask(private val json: JSONObject, private val parent: ReportOneTimeProgressTask) : Runnable {

    override fun run() {
        parent.callback.onFailed(json.optInt("err_no"), json.optString("err_tips"))
    }
}
