package com.tt.ug.reward.game

import org.json.JSONObject

/**
 * taskKey 颁奖标识
 * urlParams 透传一些业务参数
 * rewardExt 透传一些奖励参数
 * is_sub_rit 是否是子ug tab
 * */
data class GetRewardRequest(val taskKey: String, val rewardExt: JSONObject? = null, val is_sub_rit: Boolean = false,
val urlParams: Map<String, String>? = null)
