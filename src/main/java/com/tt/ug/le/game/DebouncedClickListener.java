/*
 * Wraps a click listener so that taps within 500 ms of the last accepted tap are dropped. An
 * accepted tap runs the wrapped listener first. It then reports the click to the owning
 * FloatPendantView's float click listener, along with the current login state from LuckyCatManager
 * and the label float_pendant.
 */
package com.tt.ug.le.game;

import android.view.View;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.reward.game.FloatPendantView;

/**
 * 轻量防抖点击代理
 */
class DebouncedClickListener implements View.OnClickListener {
    final View.OnClickListener wrapped;
    long lastClickTime = 0L;
    final FloatPendantView outer;

    DebouncedClickListener(FloatPendantView outer, View.OnClickListener wrapped) {
        this.outer = outer;
        this.wrapped = (View.OnClickListener)ZeusTransformUtils.wrapperContextForParams(wrapped, View.OnClickListener.class, "com.byted.rewardx");
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // 500ms 内的重复点击直接忽略
        if (now - lastClickTime < 500L) {
            return;
        }
        // Only accepted clicks update this. Taps at 1000, 1300 and 1600 ms run at 1000 and 1600:
        // 1300 − 1000 = 300 is dropped and 1600 − 1000 = 600 passes. The initial 0 always lets the
        // first tap through.
        lastClickTime = now;

        Logger.d("lchj_test", "FloatPendantView onClick");

        if (wrapped != null) {
            // 点击后执行的具体业务
            wrapped.onClick(v);
        }

        if (outer.floatClickListener != null) {
            Logger.d("lchj_test", "FloatPendantView mFloatViewClickListener!=null");
            outer.floatClickListener.onFloatViewClick(LuckyCatManager.getInstance().isLoggedIn(),"float_pendant");
        }
    }
}
