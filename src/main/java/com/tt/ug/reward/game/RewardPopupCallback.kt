/*
 * Lets callers show a popup on an Activity, hide it and reset it.
 */
package com.tt.ug.reward.game

import android.app.Activity

interface RewardPopupCallback {
    /** 展示弹窗 */
    fun show(activity: Activity)

    /** 隐藏弹窗 */
    fun hide()

    /** 重置数据 */
    fun reset()
}
