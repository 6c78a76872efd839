/*
 * A TaskPendantView for the "meal" task that sets the coin icon at creation and forwards the base
 * class's onRewarded call to the one stored MealEventCallback; while none is set, the reward
 * passes without any call.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils

/**
 * 吃饭补贴挂件：点一下去领补贴（任务 meal），领完后告诉 MealEventCallback。
 */
class MealPendantView(context: Context) : TaskPendantView(context, "meal", "吃饭补贴") {

    private var eventCallback: MealEventCallback? = null

    init {
        iconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.luckycat_push_icon_coin, "drawable", "luckycat_push_icon_coin"))
    }

    /** Only one callback is kept; a new one replaces it. */
    fun setMealPendantEventCallback(callback: MealEventCallback) {
        eventCallback = callback
    }

    override fun onRewarded() {
        eventCallback?.onEnd()
    }
}
