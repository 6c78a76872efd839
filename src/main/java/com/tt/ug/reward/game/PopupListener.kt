/*
 * Callbacks a popup reports as it is shown, fails, dismissed or clicked.
 */
package com.tt.ug.reward.game

interface PopupListener {
    fun onShow()
    fun onError(code: Int, msg: String)
    fun onDismiss()
    fun onClick()
}
