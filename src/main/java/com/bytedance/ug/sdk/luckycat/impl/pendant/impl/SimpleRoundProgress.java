/*
 * Adds no behaviour of its own. Each of the three constructors passes its arguments straight to
 * CircleProgress, so drawing and progress handling are left entirely to the superclass.
 */
package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.CircleProgress;

/**
 * 金币悬浮挂件的进度环：进度取 0..1，即最大进度为 1 的 CircleProgress。
 */
public class SimpleRoundProgress extends CircleProgress {

    public SimpleRoundProgress(Context context) {
        super(context);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
