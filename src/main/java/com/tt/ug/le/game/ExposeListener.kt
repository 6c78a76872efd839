/*
 * Callback for an expose view: shown, failed with code and message, or dismissed.
 */
package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.api.view.IExposeView

interface ExposeListener {

    fun onExpose(exposeView: IExposeView)

    fun onError(errorCode: Int, errorMsg: String)

    fun onDismiss()
}
