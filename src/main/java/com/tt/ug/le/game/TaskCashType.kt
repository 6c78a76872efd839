package com.tt.ug.le.game

/** How a red packet's cash is taken (the server's take_cash_type). */
object TaskCashType {
    const val NORMAL_REWARD = 0
    const val DIRECT_WITHDRAW = 1
    const val QUICK_WITHDRAW = 2
    const val TAKE_CASH_AFTER_VIDEO = 3
}

/** A red packet can be withdrawn when it names an amount and a withdraw task. */
fun RedPacketModel.canWithdraw(): Boolean = getWithdrawAmount() > 0 && !getWithdrawMethod().isNullOrEmpty()
