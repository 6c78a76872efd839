package com.tt.ug.le.game

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** Unit conversions for the dialogs. */
object UIUtils {

    @JvmStatic
    fun dip2Px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun sp2Px(sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics).toInt()
}
