/*
 * Acts as the last step of the one-time update: after auto-reward handling, it may show a toast,
 * then delivers the updated model, cast to TaskStatus, to the caller's callback through
 * outer.outer.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.widget.Toast
import com.tt.ug.reward.game.LuckyCatConfigManager

class OneTimeTaskRewardCallback(
    private val outer: OneTimeTaskProgressCallback,
    private val taskStatus: TaskStatus
) :
    CustomTaskManager.IAutoRewardCallback {
    override fun onResult(
        autoRewardResult: AutoRewardResult,
        updatedTaskModel: CustomTaskModel
    ) {
        // Tests the status snapshot from the report reply, and only status 1 qualifies; status 2
        // never toasts.
        if (autoRewardResult.code == -1 && taskStatus.statusCode == 1 && outer.outer.showToast) {
            Toast.makeText(
                LuckyCatConfigManager.getInstance().getAppContext(),
                "已完成，请到任务首页领取金币",
                Toast.LENGTH_SHORT
            ).show()
        }
        outer.outer.callback.onSuccess(updatedTaskModel as TaskStatus, autoRewardResult)
    }
}
