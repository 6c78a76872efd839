/*
 * Loads the task_treasure_chest_done string by mapping its resource id with
 * ZeusTransformUtils.mapRes and reading it from a context wrapped for com.byted.rewardx.
 */
package com.tt.ug.reward.game

import android.content.Context

import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils

internal class DoneTextProvider(context: Context) {

    private val wrappedContext =
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context

    fun loadDoneText() = wrappedContext.getString(
        ZeusTransformUtils.mapRes(
            R.string.task_treasure_chest_done,
            "string",
            "task_treasure_chest_done"
        )
    )
}
