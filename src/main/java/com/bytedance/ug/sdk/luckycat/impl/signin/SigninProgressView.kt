package com.bytedance.ug.sdk.luckycat.impl.signin

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.tt.ug.reward.game.DayReward

/**
 * The days of a sign-in round in a row: each day with its reward; the days up to the last signed
 * one are marked, and that day is drawn larger.
 */
class SigninProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var days: List<DayReward> = emptyList()
    private var lastDay = -1
    private var signed = false

    init {
        orientation = HORIZONTAL
    }

    /** Shows [days]; [lastDay] (zero-based) is today's place, marked done when [signed]. */
    fun a(days: List<DayReward>, lastDay: Int, signed: Boolean) {
        this.days = days
        this.lastDay = lastDay
        this.signed = signed
        a()
    }

    /** Draws the days again from what was last shown. */
    fun a() {
        removeAllViews()
        for ((index, day) in days.withIndex()) {
            val done = index < lastDay || (index == lastDay && signed)
            val item = TextView(context)
            item.gravity = Gravity.CENTER
            item.text = "${if (done) "已签" else "第${index + 1}天"}\n${day.rewardAmount}"
            item.setTextColor(if (done) Color.parseColor("#FF4242") else Color.parseColor("#FF222222"))
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            if (index == lastDay) {
                viewTreeObserver.addOnPreDrawListener(ScaleOnPreDrawListener(item, index, this))
            }
        }
    }
}
