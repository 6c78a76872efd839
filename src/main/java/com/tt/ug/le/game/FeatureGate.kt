/*
 * Keeps two private lists of Clearable objects and a runnable that clears every entry, the pending
 * list first and then the cache list.
 */
package com.tt.ug.le.game

import kotlin.collections.toList

object FeatureGate {
    private val mPendingClearList: MutableList<Clearable> = mutableListOf()

    private val mCacheClearList: MutableList<Clearable> = mutableListOf()

    object ListClearRunnable : Runnable {
        override fun run() {
            // Iterates a snapshot, so a clear() call that changes either list cannot break the
            // loop.
            mPendingClearList.toList().forEach {
                it.clear()
            }
            mCacheClearList.toList().forEach {
                it.clear()
            }
        }
    }
}
