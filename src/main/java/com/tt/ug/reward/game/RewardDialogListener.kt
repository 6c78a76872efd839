package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.view.IExposeView

/** Outcome of a sign-in dialog: closed unsigned, shown its result (view), or failed. */
interface RewardDialogListener {
    fun onCancel()
    fun onExpose(view: IExposeView?)
    fun onFail(code: Int, msg: String)
}
