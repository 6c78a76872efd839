/*
 * A pendant for the sign_in task. TaskPendantView does the click handling and the reward check and
 * take, and this subclass only sets the icon and passes the reward on to one stored callback.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils

/**
 * 签到挂件：点一下去签到（任务 sign_in），签到领完后告诉 SigninEventCallback。
 */
class SigninPendantView(context: Context) : TaskPendantView(context, "sign_in", "签到") {

    /**
     * Stays null until it is set, and a reward taken before then reaches no one.
     */
    private var eventCallback: SigninEventCallback? = null

    init {
        iconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.luckycat_push_icon_sign_in, "drawable", "luckycat_push_icon_sign_in"))
    }

    /** Only one callback is kept; a new one replaces it. */
    fun setSigninPendantEventCallback(callback: SigninEventCallback) {
        eventCallback = callback
    }

    /**
     * TaskPendantView posts this to the main thread, so onEnd also runs there.
     */
    override fun onRewarded() {
        eventCallback?.onEnd()
    }
}
