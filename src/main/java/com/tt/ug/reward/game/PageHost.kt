/*
 * Contract a page fulfils so callers can read its URL, liveness, visibility, views and arguments,
 * and can refresh, dismiss or release it.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

interface PageHost {
    fun getPageUrl(): String?

    /**
     * 判断页面是否存活
     */
    val isAlive: Boolean
    val isShowing: Boolean
    val container: ViewGroup
    val activity: Activity?
    val arguments: Bundle?
    fun refresh()
    fun postDelayed(delayMillis: Long)
    fun dismiss()
    fun release()
}
