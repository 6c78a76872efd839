package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtils {

    /**
     * Unwraps context wrappers until an activity is found
     * @param ctx the current context
     * @return the activity behind the context, or null if there is none
     */
    fun getActivity(ctx: Context): Activity? {
        if (ctx is Activity) {
            return ctx
        } else if (ctx is ContextWrapper) {
            // Recurses through nested wrappers. A chain that ends in a non-wrapper, non-activity
            // context returns null.
            return getActivity(ctx.baseContext)
        }
        return null
    }

    /**
     * Runs the activity's back handling, as the system back key would.
     */
    @JvmStatic
    fun handleBack(activity: Activity?) {
        activity?.onBackPressed()
    }
}
