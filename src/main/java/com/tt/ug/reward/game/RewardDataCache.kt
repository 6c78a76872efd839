/*
 * Holds the latest wallet data in one volatile field and answers reward-data queries from it,
 * either on the caller's thread or posted to the main looper.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback

/**
 * 钱包数据缓存：保存最近一次入账后的钱包数据（由 IWalletService.notifyUpdateWallet(data) 写入）。
 * 树里没有查询钱包的接口，fetch 从这里作答；没有数据时回调失败。
 */
object RewardDataCache {

    const val ERROR_NO_DATA = -1

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var current: CurrentRewardData? = null

    @JvmStatic
    fun getCurrent(): CurrentRewardData? = current

    @JvmStatic
    fun update(data: CurrentRewardData) {
        current = data
    }

    /**
     * @param async true: the answer is posted to the main thread; false: answered before returning
     */
    @JvmStatic
    fun fetch(async: Boolean, callback: IGetRewardOneTimeCallback) {
        // In the async case the field is read only when the runnable runs, so an update made after
        // fetch but before the post runs is seen.
        val answer = Runnable {
            val data = current
            if (data != null) {
                callback.onSuccess(data)
            } else {
                callback.onFailed(ERROR_NO_DATA, "no wallet data")
            }
        }
        if (async) {
            mainHandler.post(answer)
        } else {
            answer.run()
        }
    }
}
