/*
 * Starts a multi-time task update from the task's current progress. If that progress is already
 * done, it skips reporting and sends the progress straight to auto-reward handling, showing the
 * toast and answering the caller inline. Otherwise it reports progressValue through CustomTaskApi
 * with a MultiTimeTaskProgressCallback that carries this object, the old progress and a start
 * time. That chain later reads showToast, callback and taskKey from here.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.SystemClock
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.CustomTaskApi
import com.tt.ug.reward.game.LuckyCatConfigManager

class UpdateMultiTimeTaskSelfCallback(
    val showToast: Boolean,
    val callback: IUpdateMultiTimeTaskCallback,
    val taskKey: String,
    val progressValue: Int,
    val taskExtra: TaskExtra
) : IMultiTimeTaskCallback {
    override fun onSuccess(
        taskProgressOld: TaskProgress
    ) {
        if (taskProgressOld.isTaskDone) {
            Logger.d("CustomTaskManager", "already done")
            CustomTaskManager.handleAutoGetReward(
                taskProgressOld as CustomTaskModel,
                object : CustomTaskManager.IAutoRewardCallback {
                    override fun onResult(
                        autoRewardResult: AutoRewardResult,
                        updatedTaskModel: CustomTaskModel
                    ) {
                        if (autoRewardResult.code == -1 && taskProgressOld.rewardUnreceivedCount > 0 && showToast) {
                            Toast.makeText(
                                LuckyCatConfigManager.getInstance().getAppContext(),
                                "已完成，请到任务首页领取金币",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        callback.onSuccess(updatedTaskModel as TaskProgress, autoRewardResult)
                    }
                })
        } else {
            // The start time is taken just before the report, so MultiTimeTaskProgressCallback can
            // log the round-trip duration.
            val startTime: Long = SystemClock.elapsedRealtime()
            CustomTaskApi.reportMultiTimeProgress(
                taskKey,
                progressValue,
                MultiTimeTaskProgressCallback(this, taskProgressOld, startTime),
                taskExtra
            )
        }
    }

    /**
     * This failure comes before any report is made, so no step report is logged.
     */
    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
    }
}
