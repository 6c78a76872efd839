/*
 * dip2Px scales by the given context's display metrics and keeps the fraction. sp2Px uses the
 * system resources' metrics and truncates the result to an int.
 */
package com.tt.ug.le.game

import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider

/** Unit conversions for the dialogs. */
object UIUtils {

    @JvmStatic
    fun dip2Px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * The conversion truncates: for example, 14.9 px becomes 14, not 15.
     */
    @JvmStatic
    fun sp2Px(sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics).toInt()

    /** Clips the view to a rounded rectangle of the given radius in pixels. */
    @JvmStatic
    fun setCornerRadius(view: View, radius: Int) {
        // The outline reads the view's current size each time it is asked, so the rounded
        // rectangle follows later resizes.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        // Without clipToOutline the outline only shapes the shadow, not the drawn content.
        view.clipToOutline = true
    }
}
