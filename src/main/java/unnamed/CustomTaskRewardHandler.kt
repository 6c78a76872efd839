/*
 * Forwards a task reward reported by the page to SchemaRouter. The data map is read as JSON, and
 * when it names both a task key and a reward type, a TaskReward is passed to notifyTaskReward.
 */
package unnamed

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.JsonConverter
import com.tt.ug.reward.game.PlatformType
import com.tt.ug.reward.game.SchemaRouter

public class CustomTaskRewardHandler : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatCustomTaskRewardCallback"

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        params.getMap("data")?.let { JsonConverter.JsonParamsConverter.toJsonObject(it) }?.let {
            val taskKey = it.optString("task_key")
            val rewardType = it.optString("reward_type")
            // An absent or non-numeric reward_amount reads as 0, so the reward is still sent, with
            // amount 0.
            val rewardAmount = it.optInt("reward_amount")
            if (taskKey.isNotEmpty() && rewardType.isNotEmpty()) {
                val reward = TaskReward(taskKey, rewardType, rewardAmount)
                SchemaRouter.getInstance().notifyTaskReward(reward)
            }
        }
        // Success is replied even when data is missing or incomplete and no reward was sent.
        respond(callback, mutableMapOf(), "success")
    }

}
