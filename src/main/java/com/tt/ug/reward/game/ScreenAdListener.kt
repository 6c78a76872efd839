package com.tt.ug.reward.game

/**
 * Outcome of a screen ad started through ScreenAdLauncher.
 */
interface ScreenAdListener {
    fun onShow()
    fun onClick()
    fun onDismiss()
    fun onError(code: Int, msg: String)
}
