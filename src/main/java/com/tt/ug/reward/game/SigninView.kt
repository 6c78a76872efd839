/*
 * The surface the sign-in presenter drives. It supplies the context, activity and root view used
 * for ads and the wallet refresh, and it receives title, subtitle, button, loading and day-row
 * updates.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.view.View

interface SigninView {
    fun getContext(): Context
    fun getActivity(): Activity?
    fun setTitle(size: Int, title: CharSequence)
    fun setSubtitle(size: Int, subtitle: CharSequence)
    fun setLoading(loading: Boolean)
    fun setButtonText(size: Int, text: CharSequence)
    fun setDays(days: List<DayReward>, selectDay: Int)
    fun showDays(display: List<DayReward>, lastDay: Int, signed: Boolean)
    fun dismiss()
    fun getRootView(): View?
}
