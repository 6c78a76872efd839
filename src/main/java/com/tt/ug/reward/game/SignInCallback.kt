package com.tt.ug.reward.game

/** What the user did in the radical sign-in dialog, and the outcome of its reward video. */
interface SignInCallback {
    fun onCloseClick()
    fun onLittleClick()
    fun onRewarded(rewarded: Boolean)
    fun onRewardFailed(code: Int, msg: String?)
}
