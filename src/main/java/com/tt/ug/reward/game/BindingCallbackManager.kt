/*
 * Hands a binding callback to TaskExecutor2.execute inside a BindingCallbackTask; that task
 * reports its outcome by posting to mainHandler, which is bound to the main looper, so the
 * callback runs on the main thread.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.pangle.transform.ZeusTransformUtils

internal object BindingCallbackManager {
    private const val BINDING_CALLBACK_PATH = "/luckycat/open/v1/callback/binding"

    var mainHandler: Handler = Handler(Looper.getMainLooper())

    fun submitBindingCallback(key: String, callback: (Boolean, String) -> Unit) {
        val transCallback = ZeusTransformUtils.wrapperContextForParams(callback,Function2::class.java,"com.byted.rewardx") as (Boolean, String) -> Unit
        TaskExecutor2.execute(ZeusTransformUtils.preCheckCast(BindingCallbackTask(transCallback, key),Runnable::class.java,"com.byted.rewardx") as Runnable)
    }
}
