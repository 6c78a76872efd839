package com.tt.ug.le.game

import android.content.Context
import com.tt.ug.reward.game.LifeCycleManager

/**
 * 宿主 Activity 跟踪（LuckyCatServiceImpl、WXAuth 用的名字）：交给 LifeCycleManager。
 */
class fii private constructor() {

    /** 最上层的 Activity，没有时为 null */
    fun c(): Context? = LifeCycleManager.getInstance().topContextOrLeastActivity

    /** 为 scene 跳出应用（如拉起微信授权） */
    fun c(scene: String) {
        LifeCycleManager.getInstance().markJumpOut(scene)
    }

    companion object {
        private val INSTANCE = fii()

        @JvmStatic
        fun a(): fii = INSTANCE
    }
}
