package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import org.json.JSONObject

/**
 * 跨区 zlink 管理器
 * 负责启动 zlink 跳转、查询奖励状态和上报奖励发放
 */
object CrossZoneZlinkManager {

    const val LOG_TAG = "CrossZoneZlinkManager"

    /**
     * 启动 zlink 跳转
     * @param context App Context
     * @param taskUrl zlink 链接 URL
     * @param taskKey 任务的唯一标识
     */
    fun launchZlink(
        context: Context,
        taskUrl: String,
        taskKey: String
    ) {
        startZlinkIntent(context, taskUrl, taskKey)
    }

    /**
     * 查询奖励
     * @param taskKey 任务的唯一标识
     * @param rewardCallback 奖励回调
     */
    fun checkReward(taskKey: String, rewardCallback: ICheckRewardCallback) {
        TaskDetailFetcher.fetchTaskDetail(
            taskKey = taskKey,
            callback = ZlinkCheckCallback(taskKey, rewardCallback)
        )
    }

    /**
     * 上报奖励发放请求
     * @param context App Context
     * @param taskKey 任务的唯一标识
     * @param taskUrl zlink链接 URL
     * @param taskCompleted 是否已完成任务
     * @param rewardCallback 奖励回调
     */
    fun goReward(
        context: Context,
        taskKey: String,
        taskUrl: String,
        taskCompleted: Boolean,
        rewardCallback: IGoRewardCallback
    ) {
        // 上报任务开始
        reportStart(taskKey, taskUrl, taskCompleted)
        // An unfinished task asks for the reward on TaskExecutor2 and opens the zlink only after
        // that succeeds. A finished task reports success at once, with only the completed flag,
        // and opens the link here.
        if (!taskCompleted) {
            TaskExecutor2.execute(
                GoRewardTask(rewardCallback, taskCompleted, context, taskUrl, taskKey)
            )
        } else {
            val data = org.json.JSONObject()
            data.put("completed", taskCompleted)
            rewardCallback.onSuccess(data, null)
            startZlinkIntent(context, taskUrl, taskKey)
        }
    }

    /**
     * If no app handles the URI, startActivity throws and the go_zlink event below is not tracked.
     */
    private fun startZlinkIntent(context: Context, taskUrl: String, taskKey: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(taskUrl)
            // Outside an Activity (the application context) the link needs a task of its own.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        EventTracker2.sendEvent(
            "derivative_task_go_zlink",
            "task_name" to taskKey,
            "task_url" to taskUrl
        )
    }

    /**
     * This runs before either branch, so the start event is tracked even when the reward request
     * later fails. Completed is sent as 1 or 0.
     */
    private fun reportStart(taskKey: String, taskUrl: String, taskCompleted: Boolean) {
        EventTracker2.sendEvent(
            "derivative_task_start",
            "task_name" to taskKey,
            "task_url" to taskUrl,
            "completed" to (if (taskCompleted) 1 else 0)
        )
    }
}
