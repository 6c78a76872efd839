/*
 * Callback a loader uses to report screen ad load, show and close events.
 */
package com.tt.ug.reward.game

interface ScreenAdCallback {
    fun onAdLoaded()
    fun onAdFailed(code:Int,msg:String)
    fun onAdShown()
    fun onAdClosed()
}
