/*
 * Hands the host one view, created once with the context passed at construction; every getView
 * call returns that same instance.
 */
package com.tt.ug.le.game

import android.content.Context
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.tt.ug.reward.game.MealPendantView

/**
 * 饭补任务入口：就是饭补挂件的 View。
 */
class MealEntrance(context: Context) : ITaskEntrance {

    private val view = MealPendantView(context)

    override fun getView(): View = view
}
