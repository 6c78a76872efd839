/*
 * Holds one shared instance whose a passes the host's login flag to
 * AccountBindingManager.onAccountRefresh.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.AccountBindingManager

/**
 * 宿主登录状态变化（onAccountRefresh）：交给 AccountBindingManager 处理账号绑定。
 */
class fcn private constructor() {

    fun a(isLogin: Boolean) {
        AccountBindingManager.onAccountRefresh(isLogin)
    }

    companion object {
        @JvmField
        val a = fcn()
    }
}
