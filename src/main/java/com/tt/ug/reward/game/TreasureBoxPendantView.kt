/*
 * Hosts the TreasureChestEntrance's view in a frame, and refresh simply forwards to the entrance.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.widget.FrameLayout

/** 宝箱挂件：显示宝箱任务入口（倒计时、开宝箱），refresh 重新拉取入口状态。 */
class TreasureBoxPendantView(context: Context) : FrameLayout(context) {

    private val entrance = TreasureChestEntrance(context)

    init {
        addView(entrance.view)
    }

    fun refresh() {
        entrance.refresh()
    }
}
