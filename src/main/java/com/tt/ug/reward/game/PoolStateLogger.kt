/*
 * Logs each WebView the pool hands out: whether it was first created or cached, the time it took,
 * and the pool's name, cache count and capacity.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger

internal object PoolStateLogger : PoolListener {

    override fun onWebViewObtained(firstCreate: Boolean, hasCache: Boolean, duration: Long, entry: PoolEntry?) {
        // A null entry prints null for each pool field.
        Logger.d(LuckyCatWebViewPool.TAG, "firstCreate:  $firstCreate  hasCache:  $hasCache  duration:  $duration  type:  ${entry?.name}  cacheSize:  ${entry?.views?.size}  size:  ${entry?.capacity}")
    }

}
