/*
 * SigninPendantView calls onEnd from its onRewarded, on the main thread.
 */
package com.tt.ug.reward.game

/** 签到挂件事件：onEnd 在今天的签到领完后调用。 */
abstract class SigninEventCallback {
    abstract fun onEnd()
}
