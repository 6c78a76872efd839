/*
 * Runs the host-facing flow for custom tasks: querying one-time and multi-time task state,
 * reporting progress, and claiming automatic rewards, while sending tracking events at each step.
 * Each public update first sends a start event, then wraps the caller's callback and runs a status
 * query whose result callback drives the rest of the update. Query wrappers forward the result to
 * the caller and then send a query event with the elapsed time. Every event carries the task key
 * as task_name, so the start, query, report, reward and end events of one update can be tied
 * together.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.CustomTaskApi
import com.tt.ug.reward.game.EventTracker2
import com.tt.ug.reward.game.LuckyCatConfigManager
import org.json.JSONObject

object CustomTaskManager {

    private const val TAG = "CustomTaskManager"
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 查询一次性任务的状态，任务是否已经完成，以及任务进度信息等
     */
    fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        // Uses elapsed realtime rather than wall-clock time, so the logged duration is not
        // affected by clock changes during the request.
        val requestStartTime = SystemClock.elapsedRealtime()
        CustomTaskApi.queryOneTimeTask(taskKey, object : IOneTimeTaskCallback {
            override fun onSuccess(taskStatus: TaskStatus) {
                // The caller is notified before the duration is taken, so the logged duration also
                // includes the time spent inside the caller's onSuccess.
                callback.onSuccess(taskStatus)
                val duration = SystemClock.elapsedRealtime() - requestStartTime
                // Success is logged with code 0 and a null message, the same values the failure
                // path uses only when the server reports them.
                logTaskUpdateStepQuery(taskKey, 0, null, duration)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                callback.onFailed(errCode, errMsg)
                val duration = SystemClock.elapsedRealtime() - requestStartTime
                logTaskUpdateStepQuery(taskKey, errCode, errMsg, duration)
            }
        })
    }

    /**
     * 宿主上报一次性任务完成
     */
    fun updateOneTimeTaskDone(
        taskKey: String,
        showToast: Boolean,
        callback: IUpdateOneTimeTaskCallback,
        step: Int = 1,
        taskExtra: TaskExtra
    ) {
        // The start event goes out before any network work, so it is recorded even if the later
        // query fails.
        logTaskUpdateStart(taskKey, TASK_TYPE_ONE_TIME_TASK, step, 0, showToast, taskExtra)
        LuckyCatConfigManager.getInstance().onTaskEvent("custom_task_complete")
        // Because step has a default but taskExtra does not, callers that omit step must pass
        // taskExtra by name.
        updateOneTimeTaskDoneSelf(taskKey, showToast, OneTimeTaskDoneCallbackWrapper(callback, taskKey), step, taskExtra)
    }

    private fun updateOneTimeTaskDoneSelf(
        taskKey: String,
        showToast: Boolean,
        callback: IUpdateOneTimeTaskCallback,
        step: Int = 1,
        taskExtra: TaskExtra
    ) {
        // The update does not write directly; it queries the current status first, and
        // UpdateOneTimeTaskDoneSelfCallback continues the update from that result.
        getOneTimeTaskStatus(taskKey, UpdateOneTimeTaskDoneSelfCallback(showToast, callback, step, taskKey, taskExtra))
    }

    /**
     * 查询多次性任务的状态，任务进度是多少，已经领取进度、剩余可领进度等信息
     */
    fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
        val requestStartTime = SystemClock.elapsedRealtime()
        CustomTaskApi.queryMultiTimeTask(taskKey, object : IMultiTimeTaskCallback {
            override fun onSuccess(taskProgress: TaskProgress) {
                // Same ordering as the one-time query: the caller runs first, then the query event
                // is sent with code 0 on success or the server's code and message on failure.
                callback.onSuccess(taskProgress)
                val duration = SystemClock.elapsedRealtime() - requestStartTime
                logTaskUpdateStepQuery(taskKey, 0, null, duration)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                callback.onFailed(errCode, errMsg)
                val duration = SystemClock.elapsedRealtime() - requestStartTime
                logTaskUpdateStepQuery(taskKey, errCode, errMsg, duration)
            }
        })
    }

    /**
     * 宿主上报多次性任务进度
     */
    fun updateMultiTimeTask(
        taskKey: String, 
        showToast: Boolean, 
        progressValue: Int, 
        callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra = TaskExtra(0, 0, 0, "")
    ) {
        // The step argument is 0 here because the start event records update_step only for
        // one-time tasks.
        logTaskUpdateStart(taskKey, TASK_TYPE_MULTI_TIME_TASK, 0, progressValue, showToast, taskExtra)
        updateMultiTimeTaskSelf(taskKey, showToast, progressValue, MultiTimeTaskCallbackWrapper(callback, taskKey), taskExtra)
    }

    private fun updateMultiTimeTaskSelf(
        taskKey: String, 
        showToast: Boolean, 
        progressValue: Int, 
        callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra = TaskExtra(0, 0, 0, "")
    ) {
        // The progress value is carried into the query callback, which performs the actual report
        // after reading the current progress.
        getMultiTimeTaskProgress(taskKey, UpdateMultiTimeTaskSelfCallback(showToast, callback, taskKey, progressValue, taskExtra))
    }
    
    private fun logTaskUpdateStart(
        taskKey: String,
        taskType: String,
        updateStep: Int,
        progress: Int,
        showToast: Boolean,
        taskExtra: TaskExtra
    ) {
        // Both task types share one event schema, and fields that do not apply to the given type
        // are zeroed. For example, a multi-time update with progress 30 sends update_step 0 and
        // progress 30, while a one-time update with step 1 sends update_step 1 and progress 0.
        EventTracker2.sendEvent("customize_task_update_start",
            "task_name" to taskKey,
            "task_type" to taskType,
            "update_step" to if (taskType.contentEquals(TASK_TYPE_ONE_TIME_TASK)) updateStep else 0,
            "progress" to if (taskType.contentEquals(TASK_TYPE_MULTI_TIME_TASK)) progress else 0,
            "show_toast" to showToast,
            "extra_reward_type" to taskExtra.rewardType,
            "extra_reward_amount" to taskExtra.amount
        )
    }

    // 任务查询，taskKey，code，msg，duration
    internal fun logTaskUpdateStepQuery(
        taskKey: String,
        code: Int,
        msg: String?,
        duration: Long
    ) {
        EventTracker2.sendEvent("customize_task_update_step_query",
            "task_name" to taskKey,
            "code" to code,
            "msg" to msg,
            "duration" to duration
        )
    }

    internal fun logTaskUpdateEnd(taskKey: String) {
        EventTracker2.sendEvent("customize_task_update_end",
            "task_name" to taskKey
        )
    }

    internal fun logUpdateStepReportMultiTime(
        taskKey: String,
        code: Int,
        taskProgress: TaskProgress?,
        msg: String?,
        duration: Long
    ) {
        // Every progress field is read with a safe call, so a failed report that passes a null
        // TaskProgress still sends the event with those fields as null.
        EventTracker2.sendEvent("customize_task_update_step_report",
            "task_name" to taskKey,
            "code" to code,
            "reward_type" to taskProgress?.rewardType,
            "receive_method" to taskProgress?.receiveMethod,
            "step_count_total" to taskProgress?.totalStepCount,
            "step_count_done" to taskProgress?.countDone,
            "step_count_received" to taskProgress?.rewardReceivedCount,
            "progress" to taskProgress?.progressValue,
            "reward_amount_total" to taskProgress?.rewardAmountTotal,
            "reward_amount_can_receive" to taskProgress?.rewardCanReceive,
            "reward_amount_received" to taskProgress?.rewardReceivedValue,
            "msg" to msg,
            "duration" to duration
        )
    }

    internal fun logUpdateStepReportOneTime(
        taskKey: String,
        code: Int,
        taskStatus: TaskStatus?,
        msg: String?,
        duration: Long
    ) {
        // Maps one-time status onto the multi-time schema: target fills both step_count_total and
        // reward_amount_total, and current fills both step_count_done and progress. For example,
        // with current 1, target 1 and statusCode 1, the event sends 1 for each of these fields
        // and reward_amount_can_receive 1.
        EventTracker2.sendEvent("customize_task_update_step_report",
            "task_name" to taskKey,
            "code" to code,
            "reward_type" to taskStatus?.rewardType,
            "receive_method" to taskStatus?.receiveMethod,
            "step_count_total" to taskStatus?.target,
            "step_count_done" to taskStatus?.current,
            "step_count_received" to taskStatus?.stepCountReceived,
            "progress" to taskStatus?.current,
            "reward_amount_total" to taskStatus?.target,
            "reward_amount_can_receive" to if (taskStatus?.statusCode == 1) 1 else 0,
            "reward_amount_received" to taskStatus?.stepCountReceived,
            "msg" to msg,
            "duration" to duration
        )
    }

    internal fun logUpdateStepReward(
        taskKey: String,
        code: Int,
        taskReward: TaskReward?,
        msg: String?,
        duration: Long,
    ) {
        EventTracker2.sendEvent("customize_task_update_step_reward",
            "task_name" to taskKey,
            "code" to code,
            "reward_type" to taskReward?.rewardType,
            "reward_amount_can_receive" to taskReward?.rewardAmount,
            "msg" to msg,
            "duration" to duration
        )
    }

    // 上报 customize_task_complete
    internal fun logTaskComplete(taskKey: String) {
        // Unlike the other events, this one goes through LuckyCatConfigManager with a JSONObject
        // rather than EventTracker2.
        LuckyCatConfigManager.getInstance().sendEvent("customize_task_complete", JSONObject().apply {
            put("task_name", taskKey)
        })
        Logger.d(TAG, "logTaskComplete")
    }

    // 领奖成功时上报 do_task_done
    internal fun logTaskDone(taskKey: String) {
        LuckyCatConfigManager.getInstance().sendEvent("do_task_done", JSONObject().apply {
            put("task_name", taskKey)
        })
        Logger.d(TAG, "logTaskDone")
    }

    // 领奖失败时上报 do_task_fail
    internal fun logTaskFail(taskKey: String, code: Int) {
        EventTracker2.sendEvent(
            "do_task_fail",
            "task_name" to taskKey,
            "code" to code
        )
    }

    /**
     * Claims the reward for an auto-reward task and reports the result through the callback along
     * with the task model. Result code -1 means the task is not an auto-reward task, -2 means
     * there is nothing to claim, -3 means the request failed, and 0 means success. The two guard
     * cases return before any network call or event.
     */
    internal fun handleAutoGetReward(task: CustomTaskModel, callback: IAutoRewardCallback) {
        if (!task.isAutoReward) {
            Logger.d(TAG, "无法自动领奖 该任务不是自动领奖类型")
            callback.onResult(AutoRewardResult(false, -1, null, 0, ""), task)
            return
        }
        if (!task.canReceiveReward()) {
            Logger.d(TAG, "无法自动领奖 该任务无可领取奖励")
            callback.onResult(AutoRewardResult(false, -2, null, 0, ""), task)
            return
        }
        val startTime = SystemClock.elapsedRealtime()
        CustomTaskApi.getReward(task.taskKey) { isSuccess: Boolean, code: Int, msg: String?, data: JSONObject? ->
            if (isSuccess && data != null) {
                logTaskDone(task.taskKey)
                // The model is updated before the callback, so the caller gets the task in its
                // already-claimed state.
                task.updateStatusWhenReceived()
                // optInt and optString give 0 and an empty string when the fields are missing, so
                // a body without them still counts as a successful claim.
                val amount = data.optInt("reward_amount")
                val type = data.optString("reward_type")
                val reward = TaskReward(task.taskKey, type, amount)
                logUpdateStepReward(
                    task.taskKey,
                    0,
                    reward,
                    null,
                    SystemClock.elapsedRealtime() - startTime
                )
                // The local code is 0, while the server's code and message are passed through
                // unchanged in the later fields.
                callback.onResult(AutoRewardResult(true, 0, reward, code, msg), task)
                (ServiceManager.getInstance().getService(IWalletService::class.java) as IWalletService)
                    .notifyUpdateWallet()
            } else {
                // On failure the server's code is logged, but the callback gets the local code -3,
                // and the fail event is sent only after the caller has been notified.
                logUpdateStepReward(
                    task.taskKey,
                    code,
                    null,
                    msg,
                    SystemClock.elapsedRealtime() - startTime
                )
                callback.onResult(AutoRewardResult(false, -3, null, code, msg), task)
                logTaskFail(task.taskKey, code)
            }
        }
    }

    /**
     * Gets exactly one result for each handleAutoGetReward call, whether from a guard check or
     * from the reward request.
     */
    interface IAutoRewardCallback {
        fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel)
    }

    /**
     * These strings are sent as task_type, and logTaskUpdateStart compares against them to decide
     * which fields to zero.
     */
    private const val TASK_TYPE_ONE_TIME_TASK = "one_time_task"
    private const val TASK_TYPE_MULTI_TIME_TASK = "multi_time_task"
}
