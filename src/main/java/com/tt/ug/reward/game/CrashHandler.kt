/*
 * Finishes the tracked activities when an uncaught exception occurs, then hands the exception to
 * the default handler that was installed before. install must run first to register this object
 * and remember that handler. Activities are held weakly, so tracking them keeps none alive.
 */
package com.tt.ug.reward.game

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.WeakReference

object CrashHandler : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    private val activityRefs = ArrayList<WeakReference<Activity>>()

    fun trackActivity(activity: Activity) {
        activityRefs.add(WeakReference(activity))
    }

    fun untrackActivity(activity: Activity) {
        // References whose activity was already collected stay in the list until it is cleared
        // after a crash.
        activityRefs.removeAll { it.get() != null && it.get() == activity }
    }


    override fun uncaughtException(t: Thread, e: Throwable) {
        Logger.d("CrashHandler", "uncaughtException trigger")
        try {
            for (activityRef in activityRefs) {
                val activity = activityRef.get()
                activity?.finish()
                Logger.d("CrashHandler", "uncaughtException finish activity")
            }
            activityRefs.clear()
        } catch (th: Throwable) {
            Logger.d("CrashHandler", "uncaughtException exception", th)
        }
        defaultHandler?.uncaughtException(t, e)
    }

    fun install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

}
