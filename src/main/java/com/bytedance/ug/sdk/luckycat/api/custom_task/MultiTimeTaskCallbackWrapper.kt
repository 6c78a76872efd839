/*
 * Decorates an IUpdateMultiTimeTaskCallback so that each outcome, success or failure, is first
 * forwarded unchanged to the wrapped callback and only then followed by
 * CustomTaskManager.logTaskUpdateEnd for the same taskKey.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

class MultiTimeTaskCallbackWrapper(
    private val callback: IUpdateMultiTimeTaskCallback,
    private val taskKey: String
) :
    IUpdateMultiTimeTaskCallback {
    override fun onSuccess(
        taskProgress: TaskProgress,
        autoRewardResult: AutoRewardResult
    ) {
        callback.onSuccess(taskProgress, autoRewardResult)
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
