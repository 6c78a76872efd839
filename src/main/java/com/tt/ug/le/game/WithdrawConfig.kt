package com.tt.ug.le.game

import com.tt.ug.reward.game.LuckyCatSettingsManager

/** Withdraw-related settings from the server settings. */
object WithdrawConfig {

    /** 0: no close countdown; 1: countdown with seconds shown; 2: countdown without. */
    @JvmStatic
    fun getCloseCountDownType(): Int = LuckyCatSettingsManager.dialogCloseTypeExport

    /** Seconds before the close button works. */
    @JvmStatic
    fun getCloseCountDownTime(): Int = LuckyCatSettingsManager.dialogCloseCountDownExport

    /** True when a withdraw must come after sign-in (enable_withdraw_post_login). */
    @JvmStatic
    fun isWithdrawWithoutSignIn(): Boolean = LuckyCatSettingsManager.isWithdrawPostLogin
}
