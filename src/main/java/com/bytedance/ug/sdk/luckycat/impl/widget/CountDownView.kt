package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

/**
 * The close button of the task dialogs: it can hold itself back for some seconds (not clickable
 * meanwhile), showing the seconds left if asked to.
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var timer: CountDownTimer? = null
    private var label: CharSequence = ""

    /** Holds the button back for [seconds]; [showSeconds] shows the seconds left in its place. */
    fun a(seconds: Int, showSeconds: Boolean) {
        a()
        if (seconds <= 0) {
            return
        }
        label = text
        isEnabled = false
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (showSeconds) {
                    text = ((millisUntilFinished + 999) / 1000).toString()
                }
            }

            override fun onFinish() {
                timer = null
                text = label
                isEnabled = true
            }
        }.start()
    }

    /** Stops a running count; the button is usable again. */
    fun a() {
        timer?.let {
            it.cancel()
            timer = null
            text = label
            isEnabled = true
        }
    }
}
