/*
 * A task pendant that downloads its icon from iconUrl on a background thread and sets it on the
 * view's thread. Once the task is rewarded, the whole view is hidden.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.net.HttpURLConnection
import java.net.URL

/**
 * 应用任务挂件：显示任务配置的图标（iconUrl，后台下载），点一下去领该任务的奖励，领到后隐藏。
 */
class AppPendantView(context: Context, taskKey: String, iconUrl: String) : TaskPendantView(context, taskKey, null) {

    init {
        // The download stays off the UI thread. Any failure, such as a bad URL or a broken
        // connection, is only logged and leaves iconView unchanged.
        TaskExecutor.execute(Runnable {
            try {
                val connection = URL(iconUrl).openConnection() as HttpURLConnection
                try {
                    val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    // decodeStream returns null for data that is not an image, so nothing is set
                    // then.
                    if (bitmap != null) {
                        post { iconView.setImageBitmap(bitmap) }
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Logger.d("AppPendantView", "load icon failed, url = $iconUrl, msg = ${e.message}")
            }
        })
    }

    override fun onRewarded() {
        visibility = View.GONE
    }
}
