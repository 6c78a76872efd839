/*
 * Callback for preload results, including whether the cache was hit.
 */
package com.tt.ug.reward.game

interface PreLoadListener {
   fun onAdPreLoaded(hitcache:Boolean)
    fun onAdPreLoadFail(code:Int,msg:String?)
}
