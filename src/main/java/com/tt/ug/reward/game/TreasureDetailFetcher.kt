/*
 * Fetches the treasure detail over the network on a background task and reports the outcome to a
 * TreasureDetailListener on the main thread. requestDetail only queues a DetailFetchTask on
 * TaskExecutor. Its run method sends a GET to the configured host plus DETAIL_PATH, parses the
 * JSON body and posts exactly one result through mainHandler: success with CurTime/NextTime, the
 * server's err_no/err_tips, -2 "data empty" or -1 "unknown". The nested success and error
 * runnables read the listener from their parent task, so the listener captured at construction
 * receives the callback.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.pangle.transform.ZeusTransformUtils
import org.json.JSONException
import org.json.JSONObject

internal object TreasureDetailFetcher {

    /**
     * Bound to the main looper, so every listener callback posted here runs on the main thread,
     * whatever thread TaskExecutor uses.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    private const val DETAIL_PATH = "/luckycat/open/v1/task/treasure_detail"

    /**
     * Returns at once; the request and parsing happen later inside DetailFetchTask.run.
     */
    fun requestDetail(listener: TreasureDetailListener) {
        (ZeusTransformUtils.wrapperContextForParams(listener, TreasureDetailListener::class.java, "com.byted.rewardx") as TreasureDetailListener).also {
            TaskExecutor.execute(ZeusTransformUtils.preCheckCast(DetailFetchTask(it), java.lang.Runnable::class.java, "com.byted.rewardx") as Runnable)
        }
    }

    private class DetailFetchTask(listener: TreasureDetailListener?) : Runnable {

        private val listener = ZeusTransformUtils.wrapperContextForParams(listener, TreasureDetailListener::class.java, "com.byted.rewardx") as TreasureDetailListener

        override fun run() {
            // path: /luckycat/open/v1/task/treasure_detail
            val netResponse = ConfigManager.getInstance().executeGet(20480, "${ConfigManager.getInstance().getHost()}${DETAIL_PATH}")
            // A null response or empty content skips parsing and ends in the -1 "unknown" failure
            // below.
            if (netResponse != null && (ZeusTransformUtils.preCheckCast(netResponse.content, CharSequence::class.java, "com.byted.rewardx") as CharSequence).isNotEmpty()) {
                // Content that is not valid JSON is read as an empty object and falls
                // through to the -1 "unknown" failure.
                val json = try { JSONObject(netResponse.content) } catch (e: JSONException) { JSONObject() }
                // Both err_no and err_tips must be present; a body missing either one also falls
                // through to the -1 failure.
                json.takeIf { it.has("err_no") && it.has("err_tips") }?.also {
                    val errorCode = json.optInt("err_no")
                    val errorTips = json.optString("err_tips")
                    if (errorCode == 0) {
                        // The elvis branch runs only when "data" is absent or not an object,
                        // giving -2 "data empty".
                        json.optJSONObject("data")?.also { set ->
                            val curTime = set.optJSONObject("treasure_detail")?.optLong("CurTime") ?: 0L
                            val nextTime = set.optJSONObject("treasure_detail")?.optLong("NextTime") ?: 0L
                            mainHandler.post(ZeusTransformUtils.preCheckCast(DetailSuccessTask(curTime, nextTime, this), java.lang.Runnable::class.java, "com.byted.rewardx") as Runnable)
                        } ?: mainHandler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                            override fun run() {
                                this@DetailFetchTask.listener.onFail(-2, "data empty")
                            }
                        }, java.lang.Runnable::class.java, "com.byted.rewardx") as Runnable)
                    } else {
                        // Any non-zero err_no is forwarded unchanged with its err_tips text.
                        mainHandler.post(ZeusTransformUtils.preCheckCast(DetailErrorTask(errorCode, errorTips, this), java.lang.Runnable::class.java, "com.byted.rewardx") as Runnable)
                    }
                    // Without this return, the -1 fallback below would post a second callback
                    // after the result above.
                    return
                }
            }
            mainHandler.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                override fun run() {
                    this@DetailFetchTask.listener.onFail(-1, "unknown")
                }
            }, java.lang.Runnable::class.java, "com.byted.rewardx") as Runnable)
        }

        /**
         * Builds the TreasureDetail on the main thread and passes a RewardTask created with no
         * arguments.
         */
        class DetailSuccessTask(private val curTime: Long, private val nextTime: Long, private val parent: DetailFetchTask) : Runnable {
            override fun run() {
                parent.listener.onSuccess(TreasureDetail(curTime, nextTime), RewardTask())
            }
        }

        class DetailErrorTask(private val errCode: Int, private val errTips: String, private val parent: DetailFetchTask) : Runnable {
            override fun run() {
                parent.listener.onFail(errCode, errTips)
            }
        }
    }
}
