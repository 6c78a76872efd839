/*
 * Reads screen values from a Context's DisplayMetrics, after first passing the context through
 * ZeusTransformUtils with the "com.byted.rewardx" name. One method returns the default display's
 * width in pixels, and the other divides pixels by the display density.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager

import com.bytedance.pangle.transform.ZeusTransformUtils

import java.util.Objects

object DisplayUtils {
    fun getScreenWidth(context: Context): Int {
        val activity = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "com.byted.rewardx"
        ) as Context
        // If the context returns no window service, requireNonNull throws NullPointerException.
        val wm = ZeusTransformUtils.preCheckCast(
            Objects.requireNonNull(activity.getSystemService(Context.WINDOW_SERVICE)),
            WindowManager::class.java,
            "com.byted.rewardx"
        ) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    fun pxToDp(context: Context, px: Float): Float {
        val context2 = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "com.byted.rewardx"
        ) as Context
        val resources: Resources =
            ZeusTransformUtils.getResources(context2, "com.byted.rewardx")
        val scale = resources.displayMetrics.density
        // For example, px 30 at density 3.0 gives 10.5; the 0.5 is added but the result is not
        // rounded.
        return px / scale + 0.5f
    }
}
