/*
 * GoRewardRequest calls exactly one of these, on the main thread.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

interface GoRewardRequestCallback {
    fun onSuccess(data: JSONObject)
    fun onFail(errNo: Int, errMsg: String?)
}
