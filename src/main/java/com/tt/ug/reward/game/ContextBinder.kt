package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.tt.ug.le.game.LuckyCatManager

/**
 * Binds the host's context to the SDK's context holders as soon as init is called, before the
 * init work (which waits for the device id) runs.
 */
object ContextBinder {

    fun bind(context: Context) {
        InnerManager.setContext(context)
        LuckyCatManager.getInstance().initContext(context)
    }
}
