/*
 * Starts a one-time task update from the task's current status. A nonzero status skips the request
 * and goes straight to auto-reward handling, with the toast and the caller's answer handled
 * inline. Status 0 computes the new progress and calls CustomTaskApi.getOneTimeReward, routing the
 * reply through OneTimeTaskProgressCallback, which reads showToast, callback and taskKey from this
 * object.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.SystemClock
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.CustomTaskApi
import com.tt.ug.reward.game.LuckyCatConfigManager

class UpdateOneTimeTaskDoneSelfCallback(
    val showToast: Boolean,
    val callback: IUpdateOneTimeTaskCallback,
    val step: Int,
    val taskKey: String,
    val taskExtra: TaskExtra
) :
    IOneTimeTaskCallback {
    override fun onSuccess(taskStatusOld: TaskStatus) {
        if (taskStatusOld.statusCode != 0) {
            Logger.d("CustomTaskManager", "already done")
            CustomTaskManager.handleAutoGetReward(
                taskStatusOld as CustomTaskModel,
                object : CustomTaskManager.IAutoRewardCallback {
                    override fun onResult(
                        autoRewardResult: AutoRewardResult,
                        updatedTaskModel: CustomTaskModel
                    ) {
                        // The toast appears only for an old status of 1, when the auto-reward code
                        // is -1 and showToast is set.
                        if (autoRewardResult.code == -1 && taskStatusOld.statusCode == 1 && showToast) {
                            Toast.makeText(
                                LuckyCatConfigManager.getInstance().getAppContext(),
                                "已完成，请到任务首页领取金币",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        callback.onSuccess(updatedTaskModel as TaskStatus, autoRewardResult)
                    }
                })
        } else {
            // Progress advances by step and is capped at target: current 3, step 5 and target 5
            // give 8, capped to 5, while current 1, step 2 and target 5 give 3.
            var newProgress = taskStatusOld.current + step
            newProgress = newProgress.coerceAtMost(taskStatusOld.target)
            val startTime = SystemClock.elapsedRealtime()

            CustomTaskApi.getOneTimeReward(
                taskKey,
                OneTimeTaskProgressCallback(this, taskStatusOld, startTime),
                newProgress,
                taskExtra
            )
        }
    }

    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
    }
}
