/*
 * Outcome of InitRewardRequester.requestInitReward; each request calls exactly one method.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

interface RSCallback {
    fun onSuccess(isBlock:Boolean, data: JSONObject)

    fun onFailure()
}
