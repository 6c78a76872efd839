/*
 * Runnable posted by the multi-time report task that passes the server's err_no and err_tips to
 * its optional callback.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

internal class MultiTimeFailureTask(private val json: JSONObject, private val parent: ReportMultiTimeProgressTask) : Runnable {

    override fun run() {
        parent.callback?.onFailed(json.optInt("err_no"), json.optString("err_tips"))
    }
}
