/*
 * Stamps each request with an estimated server time, a random nonce and a reward secret, then
 * refines the estimate from the response's x-tt-luckycat-ts. The estimate is the last accepted
 * server time plus monotonic time elapsed since it was recorded.
 */
package com.tt.ug.reward.game

import android.os.SystemClock
import com.bytedance.pangle.transform.ZeusTransformUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID

class TimeSyncInterceptor: Interceptor {

    private var serverTime: Long? = null

    private var localElapsed: Long? = null

    /**
     * Starts at Long.MAX_VALUE so the first valid timestamp is always accepted.
     */
    private var minLatency: Long = Long.MAX_VALUE

    private fun estimateServerTime(): Long {
        if (serverTime != null && localElapsed != null) {
            val now = SystemClock.elapsedRealtime()
            return serverTime!! + (now - localElapsed!!)
        }
        // Before any accepted sample, the device wall clock is used.
        return System.currentTimeMillis()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return (ZeusTransformUtils.wrapperContextForParams(chain, Interceptor.Chain::class.java,"com.byted.rewardx") as Interceptor.Chain).run {
            val start = SystemClock.elapsedRealtime()

            val req = request().newBuilder()
                    .addHeader("x-tt-luckycat-ts", estimateServerTime().toString())
                    .addHeader("x-tt-luckycat-n",UUID.randomUUID().toString().sha256().toHex())
                    .addHeader("x-tt-luckycat-reward-secret", RewardSecretCalc.calculate(estimateServerTime()))
                    .build()

            val resp = proceed(req)
            val end = SystemClock.elapsedRealtime()
            val rtt = end - start

            val tsStr = resp.header("x-tt-luckycat-ts")
            // Only a faster round trip replaces the sample: rtt 300 is kept, a later 450 is
            // ignored, then 120 replaces it.
            if (tsStr != null && rtt < minLatency) {
                // Blank or non-numeric values are skipped and leave minLatency unchanged.
                val newServerTime = tsStr.ifBlank { null }?.toLongOrNull()
                if (newServerTime != null) {
                    serverTime = newServerTime
                    localElapsed = SystemClock.elapsedRealtime()
                    minLatency = rtt
                }
            }

            return@run resp
        }
    }
}
