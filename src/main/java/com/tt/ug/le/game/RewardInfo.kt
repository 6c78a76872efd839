package com.tt.ug.le.game

import org.json.JSONObject

/**
 * The reward the server gives for a reward-video task. customRewardType 0: given by the server
 * itself; 1: the host confirms the expected reward, then the task is reported done.
 */
class RewardInfo(private val data: JSONObject) {
    fun rewardAmount(): Int = data.optInt("reward_amount")
    fun rewardType(): String = data.optString("reward_type")
    fun rewardExtra(): String = data.optString("reward_extra")
    fun customRewardType(): Int = data.optInt("custom_reward_type")
}
