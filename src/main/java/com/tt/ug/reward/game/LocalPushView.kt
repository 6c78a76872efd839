/*
 * Draws a top banner for a local push, with setters for title, content, button text, icon and a
 * schema URL. A short tap opens the schema through SchemaRouter and calls the listener's
 * onButtonClick. An upward swipe of at least 100 pixels dismisses the banner. Dismissal removes
 * the view from the WindowManager on the view's message queue, and the dismissed flag stops repeat
 * calls once the removal has run.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.utils.Logger

import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.min

class LocalPushView : FrameLayout {
    /**
     * Schema URL opened on tap; it may be null when none could be built.
     */
    private var schema: String? = null

    /**
     * 操作的WindowManager
     */
    private lateinit var windowManager: WindowManager

    /**
     * 事件监听器
     */
    private var listener: Listener? = null

    /**
     * 宿主Activity
     */
    private lateinit var activityRef: WeakReference<Activity>

    /**
     * 按下的y坐标
     */
    private var downY = 0f
    private var downX = 0f

    /**
     * 是否已经被销毁
     */
    private var dismissed = false

    /**
     * 弹窗事件回调
     */
    interface Listener {
        fun onShow()

        fun onDismiss(isSlide: Boolean)
        fun onButtonClick()
    }

    /**
     * The context must be an Activity, or the cast throws. The init block has already run when
     * this body executes, so the layout is inflated before activityRef is set.
     */
    constructor(context: Context) : this(context, null) {
        activityRef = WeakReference(context as Activity)
    }

    private constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    private constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // The layout is inflated without attaching and then added explicitly, so the
        // RelativeLayout becomes this frame's only child.
        val v: View = LayoutInflater.from(context).inflate(
            R.layout.pangrowth_luckycat_localpush,
            this,
            false
        ) as RelativeLayout
        this.addView(v)
    }

    fun setTitle(title: String) {
        val tv: AppCompatTextView = findViewById(R.id.pangrowth_luckycat_tv_push_title)!!
        tv.text = title
    }

    fun setContent(content: String) {
        val tv: AppCompatTextView = findViewById(R.id.pangrowth_luckycat_tv_push_content)!!
        tv.text = content
    }

    fun setBtn(text: String) {
        val tv: TextView = findViewById(R.id.pangrowth_localpush_btn)!!
        // The button text is cut to at most five characters; for example, "Collect now" is shown
        // as "Colle".
        tv.text = text.substring(0, min(text.length, 5))
    }

    fun setSchema(schema: String?) {
        this.schema = schema
        // 点击事件
        this.setOnClickListener {
            // Clicks open the schema with the application context rather than the Activity, and
            // then notify the listener.
            SchemaRouter.getInstance()
                .openSchema(
                    context.applicationContext,
                    this.schema
                )
            listener?.onButtonClick()

        }
    }

    fun setIcon(drawable: Drawable) {
        val img: ImageView = findViewById(R.id.luckycat_localpush_img)!!
        img.background = drawable
    }

    fun loadImage(url: String, placeholder: Drawable) {
        LuckyCatConfigManager.getInstance().loadImage(
            url,
            findViewById<ImageView>(R.id.luckycat_localpush_img),
            placeholder
        )
    }

    fun setViewListener(listener: Listener) {
        this.listener = listener
    }


    fun dismiss() {
        if (!dismissed) {
            // The flag is set inside the posted block, so the removal runs on the view's message
            // queue. Any failure from removeView, such as the view already being detached, is
            // swallowed.
            post {
                try {
                    dismissed = true
                    try {
                        windowManager.removeView(this@LocalPushView)
                    } catch (e: Throwable) {
                        // 移除失败时忽略
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "dismissLocalPush exception", e)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downX = event.x
            }
            MotionEvent.ACTION_UP -> {
                // If no positive y was recorded on ACTION_DOWN, the release is ignored.
                if (downY <= 0) {
                    // 没有有效的按下位置时不处理
                    return false
                }
                val y = event.y
                val x = event.x
                val moveLength = downY - y
                val moveLengthX = downX - x

                // moveLength is positive for upward movement. A press at y=300 released at y=150
                // gives 150, which is at least 100, so the banner is dismissed. A release at y=295
                // with x moving 4 pixels counts as a tap.
                if (moveLength < 100) { // 上滑距离不足100像素，不消失
                    if (abs(moveLength) <= 10 && abs(moveLengthX) <= 10) { // 移动的距离不超过10像素认为是点击操作
                        SchemaRouter.getInstance().openSchema(context, this.schema)
                        listener?.onButtonClick()
                        dismiss()
                    }
                } else {
                    dismiss()
                    // The flag is set right away, not inside the posted block as in dismiss(), so
                    // a later timer call sees it and posts nothing.
                    dismissed = true
                }
            }
        }
        return false
    }

    companion object {
        const val TAG = "LocalPushView"
    }
}
