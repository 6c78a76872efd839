/*
 * Builds the four kinds of pendant views and hands each result to the caller's callback instead of
 * returning it. Each loader checks a precondition, constructs the view, binds it through
 * PendantViewHelper with a show reporter, then calls onSuccess with a wrapper that adapts the view
 * to the library interface. When the precondition fails, the loader calls onFailed and builds
 * nothing. The app pendant needs an icon URL configured for its task key, and the other three need
 * an activity reachable from the context.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView

object PendantViewFactory {
    fun loadAppPendant(
        context: Context,
        taskKey: String,
        callback: IPendantViewCreatedCallback<IAppPendantView>
    ) {
        val applicationContext = context
        val pendantCallback = callback
        // IconUrlReader yields null when the settings hold no task data, no entry for taskKey, an
        // empty icon_url or unparsable JSON, and that null leads to the -102 branch.
        val iconUrlReader = IconUrlReader(taskKey)
        val iconUrl = iconUrlReader()
        if (iconUrl != null) {
            val appPendantView =
                AppPendantView(applicationContext, taskKey, iconUrl)
            // The reporter receives the task key as its task name, so this pendant's do_task_show
            // events carry that key as task_name.
            PendantViewHelper.bind(
                appPendantView,
                TaskShowReporter(applicationContext, taskKey, pendantCallback)
            )
            pendantCallback.onSuccess(AppPendantViewWrapper(appPendantView))
        } else {
            pendantCallback.onFailed(-102, "")
        }
    }

    fun loadTreasureBoxPendant(
        context: Context,
        callback: IPendantViewCreatedCallback<ITreasureBoxPendantView>
    ) {
        val applicationContext = context
        val pendantCallback = callback
        val activity = ActivityUtils.getActivity(applicationContext)
        // A null activity fails with -101 before any view is created; the meal and signin loaders
        // repeat the same check.
        if (activity == null) {
            pendantCallback.onFailed(-101, "need activity context.")
            return
        }
        val treasureBoxPendantView = TreasureBoxPendantView(applicationContext)
        PendantViewHelper.bind(
            treasureBoxPendantView,
            TreasureBoxTaskReporter
        )
        pendantCallback.onSuccess(TreasureBoxPendantViewWrapper(treasureBoxPendantView))
    }

    fun loadMealPendant(context: Context, callback: IPendantViewCreatedCallback<IMealPendantView>) {
        val applicationContext = context
        val pendantCallback = callback
        val activity = ActivityUtils.getActivity(applicationContext)
        if (activity == null) {
            pendantCallback.onFailed(-101, "need activity context.")
            return
        }
        val mealPendantView = MealPendantView(applicationContext)
        PendantViewHelper.bind(
            mealPendantView,
            MealTaskReporter
        )
        pendantCallback.onSuccess(MealPendantViewWrapper(mealPendantView))
    }

    fun loadSigninPendant(
        context: Context,
        callback: IPendantViewCreatedCallback<ISigninPendantView>
    ) {
        val applicationContext = context
        val pendantCallback = callback
        val activity = ActivityUtils.getActivity(applicationContext)
        if (activity == null) {
            pendantCallback.onFailed(-101, "need activity context.")
            return
        }
        val signinPendantView = SigninPendantView(applicationContext)
        PendantViewHelper.bind(
            signinPendantView,
            SigninTaskReporter
        )
        pendantCallback.onSuccess(SigninPendantViewWrapper(signinPendantView))
    }
}
