/*
 * One method delivers the red-packet popup query result as a PopupResult.
 */
package com.tt.ug.reward.game

/**
 * 红包弹窗接口的回调，在主线程回调。
 */
interface PopupCallback {

    fun onResult(result: PopupResult)
}
