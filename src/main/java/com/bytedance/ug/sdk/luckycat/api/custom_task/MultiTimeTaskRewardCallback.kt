/*
 * Acts as the last step of the multi-time update: when auto-reward handling finishes, it may show
 * a toast, then passes the updated model, cast to TaskProgress, to the caller's callback through
 * outer.outer.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.widget.Toast
import com.tt.ug.reward.game.LuckyCatConfigManager

class MultiTimeTaskRewardCallback(
    private val outer: MultiTimeTaskProgressCallback,
    private val taskProgress: TaskProgress
) :
    CustomTaskManager.IAutoRewardCallback {
    override fun onResult(
        autoRewardResult: AutoRewardResult,
        updatedTaskModel: CustomTaskModel
    ) {
        // The unreceived-count test uses the snapshot passed in at construction, not
        // updatedTaskModel.
        if (autoRewardResult.code == -1 && taskProgress.rewardUnreceivedCount > 0 && outer.outer.showToast) {
            Toast.makeText(
                LuckyCatConfigManager.getInstance().getAppContext(),
                "已完成，请到任务首页领取金币",
                Toast.LENGTH_SHORT
            ).show()
        }
        outer.outer.callback.onSuccess(updatedTaskModel as TaskProgress, autoRewardResult)
    }
}
