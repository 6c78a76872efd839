/*
 * Scales a view up to 1.4 times on the next pre-draw, then detaches itself so the scale is applied
 * once.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin

import android.view.View
import android.view.ViewTreeObserver

class ScaleOnPreDrawListener(
        private val view: View,
        private val index: Int,
        private val progressView: SigninProgressView
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.scaleX = 1.4f
        view.scaleY = 1.4f
        view.pivotX = view.width / 2f
        // Pivot at bottom centre, so the view grows upward.
        view.pivotY = view.height.toFloat()
        progressView.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
