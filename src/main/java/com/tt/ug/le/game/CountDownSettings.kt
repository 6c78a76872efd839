package com.tt.ug.le.game

/** The dialogs' close countdown settings, as the common done dialog reads them. */
object CountDownSettings {

    @JvmStatic
    fun closeCountDownType(): Int = WithdrawConfig.getCloseCountDownType()

    @JvmStatic
    fun closeCountDownSeconds(): Int = WithdrawConfig.getCloseCountDownTime()
}
