package com.tt.ug.reward.game

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils

/**
 * 全窗口的入账动画浮层：一枚金币从入账处飞到钱包挂件上，结束后调用 onDismiss。
 */
class OverlayContainerView(context: Context) : FrameLayout(
    ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
) {

    /**
     * Starts the coin flight from entryView to target. Returns false, and does nothing, when either
     * view is not on screen; otherwise onDismiss runs once the flight has ended.
     */
    fun showOverlay(entryView: View, target: View, onDismiss: () -> Unit): Boolean {
        if (!entryView.isShown || !target.isShown || entryView.width == 0 || target.width == 0) {
            return false
        }
        val from = IntArray(2)
        entryView.getLocationOnScreen(from)
        val to = IntArray(2)
        target.getLocationOnScreen(to)
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        val coin = ImageView(context)
        coin.setImageResource(ZeusTransformUtils.mapRes(R.drawable.luckycat_push_icon_coin, "drawable", "luckycat_push_icon_coin"))
        addView(coin, LayoutParams(size, size))
        // The overlay's own place on screen is known only after it has been laid out.
        post {
            val self = IntArray(2)
            getLocationOnScreen(self)
            coin.translationX = (from[0] + entryView.width / 2 - size / 2 - self[0]).toFloat()
            coin.translationY = (from[1] + entryView.height / 2 - size / 2 - self[1]).toFloat()
            coin.animate()
                .translationX((to[0] + target.width / 2 - size / 2 - self[0]).toFloat())
                .translationY((to[1] + target.height / 2 - size / 2 - self[1]).toFloat())
                .scaleX(0.6f)
                .scaleY(0.6f)
                .setDuration(500L)
                .withEndAction {
                    removeView(coin)
                    onDismiss()
                }
                .start()
        }
        return true
    }
}
