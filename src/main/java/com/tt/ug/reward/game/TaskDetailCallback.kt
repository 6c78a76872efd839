/*
 * Outcome of a task detail fetch: the data object or an error.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

interface TaskDetailCallback {
    fun onSuccess(data: JSONObject)
    fun onFail(errNo: Int, errMsg: String)
}
