package com.tt.ug.reward.game

import android.content.Context
import android.view.View

/** The size helpers under the names the common done dialog uses: ViewUtils3's and ScreenUtils'. */
object DensityUtils {

    @JvmStatic
    fun expandClickArea(view: View, extraPx: Int) = ViewUtils3.expandTouchArea(view, extraPx)

    @JvmStatic
    fun dip2Px(context: Context, dp: Float): Float = ViewUtils3.dipToPx(context, dp)

    @JvmStatic
    fun dip2PxInt(dp: Float): Int = ScreenUtils.dp2px(dp)
}
