/*
 * Holds one shared instance whose a starts the WebView pool with the configured app context.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.LuckyCatWebViewPool

/**
 * 预创建浏览器 WebView（preloadWebview）：交给 LuckyCatWebViewPool。
 */
class fdr private constructor() {

    fun a() {
        // Pool setup is skipped while no app context is configured.
        val context = LuckyCatConfigManager.getInstance().appContext ?: return
        LuckyCatWebViewPool.initPool(context)
    }

    companion object {
        @JvmField
        val a_3 = fdr()
    }
}
