/*
 * Decorates an IUpdateOneTimeTaskCallback so that every success or failure goes unchanged to the
 * wrapped callback first, followed by CustomTaskManager.logTaskUpdateEnd for taskKey.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

class OneTimeTaskDoneCallbackWrapper(private val callback: IUpdateOneTimeTaskCallback, private val taskKey:String) :
    IUpdateOneTimeTaskCallback {
    override fun onSuccess(
        taskStatus: TaskStatus,
        autoRewardResult: AutoRewardResult
    ) {
        callback.onSuccess(taskStatus, autoRewardResult)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }

    override fun onFailed(
        errCode: Int,
        errMsg: String
    ) {
        callback.onFailed(errCode, errMsg)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }
}
