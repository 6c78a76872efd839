/*
 * Carries generic typed JSON messages in both directions. Outgoing requests go through
 * `requestCommon` as a `CommonRequestTask` queued on `TaskExecutor`. Incoming calls reach
 * `onCommonCall` and go to one shared listener slot. Registering replaces any earlier listener,
 * and calls made while the slot is empty are dropped without notice.
 */
package com.bytedance.ug.sdk.luckycat.api.manager

import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.CommonRequestTask
import com.tt.ug.le.game.TaskExecutor
import org.json.JSONObject

object CommonManager {
    private const val TAG = "CommonManager"

    /**
     * Holds one listener at a time; `unregisterCommonListener` clears it whichever listener was
     * registered.
     */
    private var commonListenerCallback: ICommonListenerCallback? = null

    fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        callback.let { callback ->
            Logger.d(TAG, "requestCommon type $type data $data")
            val autoTaskRunnable = CommonRequestTask(type, data, callback)
            TaskExecutor.execute(autoTaskRunnable)
        }
    }

    fun registerCommonListener(callback: ICommonListenerCallback) {
        Logger.d(TAG, "registerCommonListener")
        commonListenerCallback = callback
    }

    fun unregisterCommonListener() {
        Logger.d(TAG, "unregisterCommonListener")
        commonListenerCallback = null
    }

    fun onCommonCall(type: String, data: JSONObject) {
        Logger.d(TAG, "onCommonCall type $type data $data")
        commonListenerCallback?.onCommonCall(type, data)
    }
}
