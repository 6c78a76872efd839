/*
 * Horizontal wallet widget: a coin icon, then the gold total, then the cash total, which arrives
 * in hundredths and is shown in 元 (150 shows as 1.5元). bindData records the new totals at once and
 * either renders them directly or rolls both texts toward them with one shared animator. The next
 * bind cancels that animator, and so does detaching from the window.
 */
package com.tt.ug.reward.game

import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

/**
 * 钱包挂件：金币图标、累计金币和累计现金（元）。新数据可以数字滚动的方式显示，并以 toast 提示本次入账。
 */
class RewardWidgetView(context: Context) : LinearLayout(
    ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
) {

    private val goldText: TextView
    private val amountText: TextView
    private var customHeight = 0
    /**
     * These are the last totals handed to bindData, not what the texts show mid-animation; both
     * start at 0 to match render(0, 0) in init.
     */
    private var shownGold = 0
    private var shownAmount = 0
    private var animator: ValueAnimator? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val icon = ImageView(getContext())
        icon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.luckycat_push_icon_coin, "drawable", "luckycat_push_icon_coin"))
        val iconSize = dp(20f)
        addView(icon, LayoutParams(iconSize, iconSize))
        goldText = newText()
        amountText = newText()
        addView(goldText)
        addView(amountText)
        // Fills the texts before any data arrives: 0 and 0.0元.
        render(0, 0)
    }

    private fun newText(): TextView {
        val text = TextView(context)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        text.setTextColor(resources.getColor(ZeusTransformUtils.mapRes(R.color.polaris_black, "color", "polaris_black"), null))
        text.setPadding(dp(4f), 0, dp(4f), 0)
        return text
    }

    /**
     * Density-scaled pixels, truncated: at density 2.625, 4dp is 10.5 and becomes 10.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /** A positive height in pixels fixes the widget's height; 0 or less leaves it to the content. */
    fun setCustomHeight(heightInPixel: Int) {
        customHeight = heightInPixel
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (customHeight > 0) {
            // Only the height is forced to EXACTLY; the width keeps the parent's spec.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(customHeight, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Shows the totals of data. animated: the numbers roll from the shown ones to the new ones;
     * showToast: the gold (or, without gold, the cash) of this reward is shown as a toast.
     */
    fun bindData(data: CurrentRewardData, animated: Boolean, showToast: Boolean) {
        // A roll still in progress is stopped first, so two animators never write the texts at
        // once.
        animator?.cancel()
        val fromGold = shownGold
        val fromAmount = shownAmount
        val toGold = data.totalGold
        val toAmount = data.totalAmount
        // Stored before animating, so a later bind rolls from these targets and not from a
        // half-rolled value.
        shownGold = toGold
        shownAmount = toAmount
        if (animated && (fromGold != toGold || fromAmount != toAmount)) {
            val anim = ValueAnimator.ofFloat(0f, 1f)
            anim.duration = 500L
            anim.addUpdateListener {
                val f = it.animatedValue as Float
                // Each frame adds the truncated share of the change: from 100 to 150 gold at f =
                // 0.5 it shows 125, and from 150 to 100 at f = 0.3 it shows 150 + (-15) = 135.
                render(fromGold + ((toGold - fromGold) * f).toInt(), fromAmount + ((toAmount - fromAmount) * f).toInt())
            }
            animator = anim
            anim.start()
        } else {
            render(toGold, toAmount)
        }
        if (showToast) {
            val text = when {
                // Gold wins over cash; when neither is positive, no toast is shown.
                data.gold > 0 -> "+${data.gold}金币"
                data.amount > 0 -> "+${data.amount / 100f}元"
                else -> null
            }
            if (text != null) {
                LuckyCatConfigManager.getInstance().showToast(context, text)
            }
        }
    }

    private fun render(gold: Int, amount: Int) {
        goldText.text = gold.toString()
        amountText.text = "${amount / 100f}元"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }
}
