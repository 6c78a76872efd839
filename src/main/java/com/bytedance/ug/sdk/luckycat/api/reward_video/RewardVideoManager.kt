/*
 * Runs a rewarded-video task from lookup to payout. `checkRewardVideo` resolves a task key to a
 * rit id and returns an intent URI that carries both. `startRewardVideo` plays that ad, and the
 * first reward result with code 2 starts `getReward`. `getReward` fetches the reward info and
 * offers it to the caller, who must hand back a `TaskExtra`. That extra is reported as the task
 * being done, and the outcome of the report is what finally reaches the `IGoRewardCallback`.
 */
package com.bytedance.ug.sdk.luckycat.api.reward_video

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskExtraCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.AutoRewardResult
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.luckycat.api.custom_task.CustomTaskManager
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.RewardInfo
import com.tt.ug.le.game.RewardRequestTask
import com.tt.ug.le.game.SdkFacade
import com.tt.ug.le.game.TaskExecutor
import com.tt.ug.le.game.TaskRitCache
import org.json.JSONObject

object RewardVideoManager {
    const val TAG = "RewardVideoManager"

    fun checkRewardVideo(taskKey: String, callback: ICheckRewardCallback) {
        val taskInfoCallback = object : ITaskInfoCallback {
            override fun onSuccess(ritId: String) {
                // An empty rit id fails with code 90002 even though the lookup itself succeeded.
                if (ritId.isNotEmpty()) {
                    callback.onSuccess(CheckRewardResult(taskKey, 0, "intent://start_reward_video?task_key=$taskKey&rit_id=$ritId", null))
                } else {
                    callback.onFail(90002, "get rit error: rit is empty")
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                callback.onFail(errorCode, "get rit error: $errorMsg")
            }
        }
        TaskRitCache.requestRitId(taskKey, taskInfoCallback)
    }

    fun startRewardVideo(context: Context, taskKey: String, ritId: String, callback: IGoRewardCallback) {
        // This same object is later passed to `RewardRequestTask` by `getReward`, so anything put
        // into it during playback goes along with the reward request.
        val extra = JSONObject()
        SdkFacade.getInstance().showRewardVideoAd(context, ritId, extra, "reward_api", startRewardVideoCallback(callback, taskKey, extra))
    }

    /**
     * `isSubRit` comes from `rewardData.isAwardAgain`. It is stamped on the offered `TaskExtra`
     * and again on the one the caller returns.
     */
    internal fun getReward(taskKey: String, extra: JSONObject, isSubRit: Boolean, callback: IGoRewardCallback) {
        Logger.d(TAG, "getReward start")
        // Every outcome of this task ends either in `callback.onFail` or in `provideExpectReward`,
        // never in `callback.onSuccess` directly.
        val autoTaskRunnable = RewardRequestTask(taskKey, extra, object : RewardRequestTask.Callback {
            override fun onSuccess(data: RewardInfo) {
                val rewardExtra =
                        TaskExtra(2, data.rewardAmount(), 0, data.rewardType(), data.rewardExtra(), isSubRit)
                // 0: reward is granted automatically, 1: caller provides the expected reward
                if (data.customRewardType() != 1) {
                    // Any type other than 1 fails with code 90002, including the automatic type 0.
                    // For example, customRewardType 0 gives "unsupported customRewardType 0".
                    Logger.e(TAG, "getReward error customRewardType ${data.customRewardType()}")
                    callback.onFail(90002, "get reward error: unsupported customRewardType ${data.customRewardType()}")
                } else if (data.customRewardType() == 1) {
                    val taskMap: HashMap<String, TaskExtra> = HashMap()
                    taskMap["cpm"] = rewardExtra
                    val taskExtraCallback: ITaskExtraCallback = object : ITaskExtraCallback {
                        override fun setTaskExtra(taskExtra: TaskExtra) {
                            // The flag is overwritten, so whatever sub-rit value the caller set is
                            // replaced by this video's value.
                            taskExtra.setSubRit(isSubRit)
                            Logger.d(TAG, "updateOneTimeTaskDone start")
                            // The go-reward callback gets the outcome of the done report.
                            CustomTaskManager.updateOneTimeTaskDone(taskKey, false, updateOneTimeTaskCallback(callback), 1, taskExtra)
                        }
                    }
                    // Nothing further happens until the caller calls `setTaskExtra`. If it never
                    // does, neither success nor failure reaches callback.
                    callback.provideExpectReward(taskMap, taskExtraCallback)
                    Logger.d(TAG, "getReward customRewardType CUSTOM_REWARD_TYPE_NONAUTO")
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                callback.onFail(errorCode, "get reward error: $errorMsg")
            }
        })
        TaskExecutor.execute(autoTaskRunnable)
    }

    /** Claims once the video was watched for its reward (result 2); a failed play fails the claim. */
    private fun startRewardVideoCallback(callback: IGoRewardCallback, taskKey: String, extra: JSONObject): IRewardVideoAdCallback {
        return object : IRewardVideoAdCallback {
            /**
             * Set on the first qualifying result so that a repeated `onRewardSuccess` does not
             * start a second claim.
             */
            private var rewarded = false

            override fun onRewardSuccess(rewardData: RewardData) {
                // Results with any other code leave the flag unset, so a later code-2 result can
                // still claim. Nothing is reported to the caller for them.
                if (rewardData.resultCode == 2 && !rewarded) {
                    rewarded = true
                    getReward(taskKey, extra, rewardData.isAwardAgain, callback)
                }
            }

            override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                // The ad SDK's own `sdkErrorCode` is not passed on; the caller sees only
                // `errorCode` and the prefixed message.
                callback.onFail(errorCode, "reward video error: $errorMsg")
            }
        }
    }

    /** The reward given by the done report goes to the callback as reward_type / reward_amount. */
    private fun updateOneTimeTaskCallback(callback: IGoRewardCallback): IUpdateOneTimeTaskCallback {
        return object : IUpdateOneTimeTaskCallback {
            override fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult) {
                val reward = autoRewardResult.taskReward
                // Both checks must hold. A successful report with no `taskReward` still fails,
                // using the server's code and message.
                if (autoRewardResult.isSuccess && reward != null) {
                    callback.onSuccess(JSONObject().put("reward_type", reward.rewardType)
                            .put("reward_amount", reward.rewardAmount), null)
                } else {
                    callback.onFail(autoRewardResult.code, "get reward error: ${autoRewardResult.serverMsg}")
                }
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                callback.onFail(errCode, "get reward error: $errMsg")
            }
        }
    }
}
