package com.tt.ug.reward.game

import android.graphics.Paint
import android.view.View

/**
 * 挂件的小工具：展示上报（bind 只在第一次上屏时报一次，attach 每次上屏都报）和按宽度收缩字号。
 */
object PendantViewHelper {

    /** Runs onShow the first time view is attached to a window. */
    fun bind(view: View, onShow: () -> Unit) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                onShow()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }

    /** Runs onShow every time view is attached to a window. */
    fun attach(view: View, onShow: () -> Unit) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                onShow()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }

    /**
     * The largest text size in pixels, from textSize down to minTextSize, at which text fits in
     * maxWidth pixels; -1 when it does not fit even at minTextSize.
     */
    fun fitTextSize(textSize: Int, text: String, maxWidth: Int, minTextSize: Int): Int {
        val paint = Paint()
        var size = textSize
        while (size >= minTextSize && size > 0) {
            paint.textSize = size.toFloat()
            if (paint.measureText(text) <= maxWidth) {
                return size
            }
            size--
        }
        return -1
    }

    fun measureText(textSize: Int, text: String, maxWidth: Int, minTextSize: Int): Int =
        fitTextSize(textSize, text, maxWidth, minTextSize)
}
