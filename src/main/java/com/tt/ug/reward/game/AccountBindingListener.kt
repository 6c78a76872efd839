/*
 * Callbacks a listener receives when account binding starts and ends.
 */
package com.tt.ug.reward.game

interface AccountBindingListener {
    /**
     * 绑定开始时回调
     */
    fun onBindStart()

    /**
     * 绑定结束
     */
    fun onBindEnd()
}
