/*
 * Decides whether reward-sensitive requests are blocked for this device. asyncRefresh creates a
 * one-count latch and runs RefreshRunnable, which requests init reward data up to MAX_RETRY times.
 * Success applies the returned settings and sets blocked from is_block, while running out of
 * retries leaves blocked false. shouldBlock, on a worker thread, waits on that latch for any URL
 * containing a blockList entry and then returns blocked. Without asyncRefresh the latch is null,
 * so matching URLs get the current flag at once.
 */
package com.tt.ug.reward.game

import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.CountDownLatch
import kotlin.jvm.JvmStatic

object RSManager {
    // 如果黑名单接口请求失败，重试3次; 仍旧失败，则默认不加黑
    private const val MAX_RETRY = 3

    private const val TAG = "RSManager"

    /**
     * Entries are matched as substrings: ".../luckycat/task/done/daily" matches "/task/done/".
     */
    private val blockList = Collections.synchronizedList(mutableListOf(
        "/task/done/",
        "custom/get_reward",
        "relation/valid_invite_code",
        "task/task_info",
    ))

    private var blocked = false

    private var latch: CountDownLatch? = null
    /**
     * 异步刷新黑名单，只会刷新一次
     */
    @JvmStatic
    fun asyncRefresh() {
        Logger.v(TAG, "asyncRefresh")
        if(latch != null) {
            // refreshing...
            return
        }
        latch = CountDownLatch(1)
        TaskExecutor.execute(RefreshRunnable)
    }
    /**
     * 判断请求时候要进行阻塞
     */
    fun isBlocked(): Boolean {
        return blocked
    }

    fun setBlocked(blocked: Boolean) {
        Logger.v(TAG, "refreshBlock $blocked")
        this.blocked = blocked
    }

    /**
     * 添加需要阻塞等待的敏感接口
     */
    fun addSensitiveUrl(url: String) {
        Logger.v(TAG, "addSensitiveUrl $url")
        blockList.add(url)
    }

    /**
     * 判断是否应该阻塞等待
     */
    fun shouldBlock(url: String): Boolean {
        // Throws on the main thread because the latch wait below may block until the refresh
        // finishes.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            throw RuntimeException("you must not call in ui thread!")
        }
        if (blockList.filter { url.contains(it) }.isNotEmpty()) {
            Logger.d(TAG, "url block, url = $url, should await? " + ((latch?.count ?: 0L) != 0L))
            latch?.await()
            Logger.d(TAG, "is_block = $blocked")
            return blocked
        }
        return false
    }

    /**
     * Builds a NetResponse with code 200 and a JSON body holding err_no 10009 and a fixed tip,
     * without any network call.
     */
    fun createMockResponse(): NetResponse {
        val data = JSONObject()
        data.put("err_no", 10009)
        data.put("err_tips", "恭喜发财")
        return NetResponse(true, 200, "", data.toString(), "")
    }

    private fun refreshWithRetry(leftRetryCount: Int) {
        // Traced from MAX_RETRY: counts 3, 2 and 1 each send a request, and a failure at 1 reaches
        // 0. So three failures release waiters with blocked false.
        if (leftRetryCount <= 0) {
            blocked = false
            latch?.countDown()
            return
        }
        InitRewardRequester.requestInitReward(RefreshCallback(leftRetryCount))
    }

    class RefreshCallback(private val retry: Int) : RSCallback {
        override fun onSuccess(isBlock: Boolean, data: JSONObject) {
            Logger.d(TAG, "request success, is block? " + isBlock)
            (ServiceManager.getInstance().getService(ILuckyCatService::class.java) as ILuckyCatService)
                .onSettingData(data)
            // Settings are applied before blocked is set and the latch is opened, so threads
            // released from shouldBlock see the new settings.
            LuckyCatSettingsManager.updateSettings(data)
            blocked = isBlock
            latch?.countDown()
        }

        override fun onFailure() {
            Logger.d(TAG, "request fail")
            refreshWithRetry(retry - 1)
        }

    }

    object RefreshRunnable : Runnable {
        override fun run() {
            refreshWithRetry(MAX_RETRY)
        }
    }
}
