/*
 * Callback contract a banner ad loader uses to report load, view-ready, show and close events.
 */
package com.tt.ug.reward.game

import android.view.View

interface BannerAdListener {
    fun onAdLoaded()
    fun onAdViewReady(view: View)
    fun onAdFailed(code:Int,msg:String)
    fun onAdShown()
    fun onAdShowFailed(code:Int,msg:String)
    fun onAdClosed()
}
