package com.tt.ug.reward.game

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.TaskRitCache

/**
 * Starts the page's screen ad: its rit comes from TaskRitCache (asked from the server when not
 * cached), then CommonAdLoader loads and shows it through the picked ad loader.
 */
object ScreenAdLauncher {

    private const val TAG = "ScreenAdLauncher"

    fun show(activity: Activity, pos: String?, listener: ScreenAdListener, path: String?) {
        Logger.d(TAG, "show pos=$pos path=$path")
        TaskRitCache.requestRitId(TaskRitCache.TASK_KEY_SCREEN, object : ITaskInfoCallback {
            override fun onSuccess(ritId: String) {
                // CommonAdLoader answers nothing for an empty rit: the page is answered here.
                if (ritId.isEmpty()) {
                    listener.onError(90002, "get rit error: rit is empty")
                    return
                }
                CommonAdLoader.startScreenAd(activity, null, ritId, object : ScreenAdCallback {
                    override fun onAdLoaded() {
                    }

                    override fun onAdFailed(code: Int, msg: String) {
                        listener.onError(code, msg)
                    }

                    override fun onAdShown() {
                        listener.onShow()
                    }

                    override fun onAdClosed() {
                        listener.onDismiss()
                    }
                })
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                listener.onError(errorCode, errorMsg ?: "")
            }
        })
    }
}
