/*
 * Builds a LocalPushView from a title, content and schema, then adds it as a non-focusable,
 * full-width window pinned to the top of the Activity. It then schedules the view's removal after
 * the given number of seconds.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.view.Gravity
import android.view.WindowManager

import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils

/**
 * Holds only the latest view and WindowManager. A second show() replaces them; each pending
 * timer dismisses the banner it was posted for.
 */
object LocalPushManager {

    /**
     * 客户端弹窗视图
     */
    lateinit var localPushView: LocalPushView

    /**
     * 操作的WindowManager
     */
    lateinit var windowManager: WindowManager

    fun show(
        context: Activity,
        title: String,
        content: String,
        seconds: Int,
        schema: SchemaModel,
        listener: LocalPushView.Listener
    ) {
        /*
        构造弹窗视图
         */
        localPushView = LocalPushView(context)
        localPushView.apply {
            setTitle(title)
            setContent(content)
            // The schema is turned into a URL using the configured prefix and host; the result may
            // be null and is stored as is for the click handler.
            val schemaUrl: String? = UrlUtils.toSchema(
                schema,
                LuckyCatConfigManager.getInstance().getSchemaPrefix(),
                LuckyCatConfigManager.getInstance().getSchemaHost()
            )
            setSchema(schemaUrl)
            setViewListener(listener)
        }

        /*
        初始化参数
         */
        windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager

        /*
        展示
         */
        val params = WindowManager.LayoutParams()
        // The layout params are filled before addView, because the window takes its size, flags
        // and position from them when it is added.
        windowManager.apply {
            params.apply {
                this.height = WindowManager.LayoutParams.WRAP_CONTENT
                this.width = WindowManager.LayoutParams.MATCH_PARENT

                // 本view不需要获取焦点
                this.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

                // 半透明格式，图片有透明像素的地方就为透明
                this.format = PixelFormat.TRANSLUCENT

                // 显示在顶部
                this.gravity = Gravity.TOP

                this.windowAnimations = R.style.LocalPushAnimation
            }

            addView(localPushView, params)
        }

        // The view is captured in a local so that the timer removes this banner even if a later
        // show() replaces localPushView; for example, seconds=5 gives a 5000 ms delay. Handler()
        // binds to the calling thread's Looper, so show() must run on a thread that has one, such
        // as the main thread.
        val shownView = localPushView
        Handler().postDelayed({ shownView.dismiss() }, (seconds * 1000).toLong())
    }
}
