/*
 * Holds a reward reply's code, message and required data object.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

data class GetRewardResp(val code : Int, val message : String, val data : JSONObject)
