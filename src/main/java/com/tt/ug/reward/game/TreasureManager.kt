/*
 * Drives the treasure-chest reward flow behind the luckycat callback interfaces.
 * checkRewardTreasure queries eligibility in a background NetworkCallbackRunnable, and
 * CheckRewardRequestCallback turns the reply into a CheckRewardResult carrying a get_reward
 * schema. goRewardTreasure reads that schema back: without ad fields it shows the detail directly;
 * with them it plays a reward video first, and GoRewardResultHandler picks the next step from the
 * video result. Both detail paths end in a TreasureDetailListener that forwards cur_time/next_time
 * to the IGoRewardCallback and sends do_task_done when the task status is 0.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference

object TreasureManager {

    const val TAG = "TreasureManager"

    /**
     * 查询宝箱是否可领取
     */
    fun checkRewardTreasure(taskKey: String, callback: ICheckRewardCallback) {
        (ZeusTransformUtils.wrapperContextForParams(callback, ICheckRewardCallback::class.java, "com.byted.rewardx") as ICheckRewardCallback).also {
            // The network request and CheckRewardRequestCallback both run through
            // NetworkCallbackRunnable on TaskExecutor, so this method returns before any result.
            TaskExecutor.execute(
                ZeusTransformUtils.preCheckCast(
                    NetworkCallbackRunnable(
                        ZeusTransformUtils.preCheckCast(
                            CheckRewardRequestCallback(
                                it, taskKey
                            ), IRequestNetworkCallback::class.java, "com.byted.rewardx"
                        ) as IRequestNetworkCallback
                    ), java.lang.Runnable::class.java, "com.byted.rewardx"
                ) as Runnable
            ) // TODO 是否可以单独放到后台去做
        }
    }

    /**
     * 处理领取宝箱
     */
    fun goRewardTreasure(context: Context, schema: String, callback: IGoRewardCallback) {
        (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context).also { ctx ->
            EventTracker2.sendEvent(
                "task_done_request",
                "task_name" to "treasure_task",
                "enter_from" to "go_reward"
            )
            Logger.d(TAG, "goRewardTreasurePre $schema")
            // Takes schemas such as the one built in CheckRewardRequestCallback.onSuccess.
            val uri = Uri.parse(schema)
            try {
                val isAd = uri.getQueryParameter("is_ad")
                // A missing or empty rit becomes 0; a non-numeric rit throws
                // NumberFormatException, which the catch below only logs, so the callback is never
                // invoked.
                val rit = if (!TextUtils.isEmpty(uri.getQueryParameter("rit"))) uri.getQueryParameter("rit")?.toInt() else 0
                val adTaskKey = uri.getQueryParameter("ad_task_key")

                if (TextUtils.isEmpty(isAd) || (rit != null && rit == 0) || TextUtils.isEmpty(
                        adTaskKey
                    )
                ) {
                    showTreasureDetail(ctx, callback)
                } else {
                    // adTaskKey cannot be empty here, so the "" fallback only satisfies the
                    // nullable type.
                    startExcitingVideoAd(ctx, rit.toString(), adTaskKey ?: "", ZeusTransformUtils.preCheckCast(GoRewardResultHandler(ctx, callback), Function1::class.java, "com.byted.rewardx") as (Boolean) -> Unit)
                }
            } catch (e: Exception) {
                Logger.e(e.message)
            }
        }
    }

    /**
     * Used after a successful video: fetches the detail through TreasureDetailFetcher, and
     * RequestDetailCallback reports it without an expose view.
     */
    private fun requestTreasureDetail(context: Context, callback: IGoRewardCallback) {
        (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context).also {
            TreasureDetailFetcher.requestDetail(
                ZeusTransformUtils.preCheckCast(
                    RequestDetailCallback(
                        callback
                    ), TreasureDetailListener::class.java, "com.byted.rewardx"
                ) as TreasureDetailListener
            )
        }
    }

    /**
     * Used with no ad or after a failed video; GoRewardDetailCallback attaches an
     * ActivityExposeView when the context is a live Activity.
     */
    private fun showTreasureDetail(context: Context, callback: IGoRewardCallback) {
        (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context).also { ctx ->
            TreasurePageLauncher.fetchTreasureTask(
                ZeusTransformUtils.preCheckCast(
                    GoRewardDetailCallback(
                        ctx,
                        callback
                    ), TreasureDetailListener::class.java, "com.byted.rewardx"
                ) as TreasureDetailListener
            )
        }
    }

    private fun startExcitingVideoAd(
        context: Context,
        rit: String,
        adTaskKey: String,
        function: (Boolean) -> Unit
    ) {
        (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context).also { ctx ->
            val function1 = ZeusTransformUtils.wrapperContextForParams(function, Function1::class.java, "com.byted.rewardx") as (Boolean) -> Unit
            // The same params object, holding ad_rit, is passed to the ad call and kept by
            // ExcitingVideoAdCallback for the reward-money request.
            JSONObject().also { params ->
                params.put("ad_rit", rit)
                ConfigManager.getInstance().showRewardVideoAd(
                    ctx,
                    rit,
                    params,
                    adTaskKey,
                    ZeusTransformUtils.preCheckCast(
                        ExcitingVideoAdCallback(
                            function1,
                            adTaskKey,
                            params
                        ), IRewardVideoAdCallback::class.java, "com.byted.rewardx"
                    ) as IRewardVideoAdCallback
                )
            }
        }
    }


    /**
     * 查询宝箱是否可领取的callback
     */
    class CheckRewardRequestCallback(callback: ICheckRewardCallback, private val taskKey: String): IRequestNetworkCallback {

        // 回调结果
        private val checkCallback = ZeusTransformUtils.wrapperContextForParams(callback, ICheckRewardCallback::class.java, "com.byted.rewardx") as ICheckRewardCallback

        override fun onSuccess(data: JSONObject) {
            // The whole response is handed to the tracker config before it is checked, so this
            // happens even when the check then fails.
            LuckycatTracker.getInstance().updateConfig(data)
            val curTime = data.optLong("cur_time")
            val nextTime = data.optLong("next_time")
            val schema = StringBuilder()
            // Ad fields are appended only when treasure_detail.is_ad is true and an "ad" object
            // exists; is_ad is always written as 0 here.
            schema.append("intent://get_reward?task_key=treasure")
            data.optJSONObject("treasure_detail")?.also { detail ->
                val isAd = detail.optBoolean("is_ad", false)
                if (isAd) {
                    detail.optJSONObject("ad")?.also { ad ->
                        val rit = ad.optInt("rit", 0)
                        val adTaskKey = ad.optString("ad_task_key")
                        schema.append("&is_ad=0")
                        schema.append("&ad_task_key=$adTaskKey")
                        schema.append("&rit=$rit")
                    }
                }
            }
            // A zero, negative or missing time gives onFail(0, "data empty"), although the schema
            // was already built.
            if (nextTime <= 0 || curTime <= 0) {
                checkCallback.onFail(0, "data empty")
                Logger.e(TAG, "checkRewardTreasure fail")
            } else {
                // Example: cur_time 100 with next_time 160 gives status 1; next_time 100 with
                // cur_time 100 gives 0.
                val isEnabled = nextTime > curTime
                checkCallback.onSuccess(
                    CheckRewardResult(
                        taskKey,
                        if (isEnabled) 1 else 0,
                        schema.toString(),
                        JSONObject().apply {
                            put("cur_time", curTime)
                            put("next_time", nextTime)
                        }
                    )
                )
                Logger.d(TAG, "checkRewardTreasure $schema")
            }
        }

        /**
         * Network failures pass through with their original code and message.
         */
        override fun onFailed(errorCode: Int, errMsg: String) {
            checkCallback.onFail(errorCode, errMsg)
            Logger.e(TAG, "checkRewardTreasure fail $errorCode , $errMsg")
        }
    }

    /**
     * 处理宝箱领取的callback
     */
    private class GoRewardResultHandler(context: Context, private val callback: IGoRewardCallback) : Function1<Boolean, Unit> {

        private val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context

        override fun invoke(result: Boolean) {
            onAdResult(result)
        }

        /**
         * @param result 激励视频结果
         */
        private fun onAdResult(result: Boolean) {
            // True leads to a direct detail fetch; false falls back to the same path used when the
            // schema has no ad fields.
            if (result) {
                requestTreasureDetail(context, callback)
            } else {
                showTreasureDetail(context, callback)
            }
        }
    }

    /**
     * 激励视频的callback
     */
    private class ExcitingVideoAdCallback(function1: Function1<Boolean, Unit>, private val adTaskKey: String, private val adParams: JSONObject): IRewardVideoAdCallback {

        private val onResult = ZeusTransformUtils.wrapperContextForParams(function1, Function1::class.java, "com.byted.rewardx") as (Boolean) -> Unit

        /**
         * Set after the first isAwardAgain=false reward so later code-2 callbacks do not request
         * the money again.
         */
        @Volatile
        var rewardHandled = false

        @Volatile
        var awardAgainHandled = false

        /**
         * Set only when the money request succeeds; code 7 passes whatever value it holds at that
         * moment, so a request still in flight reports false.
         */
        var rewarded = false

        override fun onRewardSuccess(rewardData: RewardData) {
            // Result codes other than 7 and 2 are ignored.
            when (rewardData.resultCode) {
                7 -> onResult(rewarded)
                2 -> {
                    run {
                        // Only the first-award callback triggers the money request; award-again
                        // callbacks go to the flag below.
                        if (!rewardData.isAwardAgain) {
                            if (!rewardHandled) {
                                // 当isAwardAgain=false标识要给金币
                                // 获取金币数量
                                RewardMoneyRequester.requestRewardMoney(
                                    adTaskKey,
                                    adParams,
                                    false,
                                    ZeusTransformUtils.preCheckCast(object :
                                        RewardMoneyCallback {
                                        override fun onSuccess(reward: RewardMoney) {
                                            Logger.i(TAG, "onSuccess")
                                            rewarded = true
                                        }

                                        override fun onFail(code: Int, errMsg: String) {
                                            Logger.e(TAG, "onFail ${code} ${errMsg}")
                                        }

                                    }, RewardMoneyCallback::class.java, "com.byted.rewardx") as RewardMoneyCallback
                                )
                                // Set as soon as the request is started, not when it completes.
                                rewardHandled = true
                            }
                            return@run
                        }
                        if (!awardAgainHandled) { // 忽略二次发奖逻辑
                            awardAgainHandled = true
                        }
                    }
                }
            }
        }

        /**
         * Any ad failure reports false, so the flow shows the detail without the ad reward.
         */
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            Logger.e(TAG, "startExcitingVideoAdV2 error ${errorCode}, ${errorMsg}")
            onResult(false)
        }
    }

    /**
     * 内部实现
     */
    private class GoRewardDetailCallback(context: Context, private val callback: IGoRewardCallback): TreasureDetailListener {

        private val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context

        override fun onSuccess(detail: TreasureDetail, model: RewardTask) {
            // If the context is not an Activity, or the Activity is destroyed or finishing, the
            // callback is not called at all, but do_task_done is still logged below.
            WeakReference(
                ZeusTransformUtils.preCheckCast(
                    context,
                    Activity::class.java,
                    "com.byted.rewardx"
                ) as? Activity
            ).get()?.takeIf { !it.isDestroyed && !it.isFinishing }?.let {
                // A new view is created for each success and bound to the model only after the
                // callback has received it.
                ActivityExposeView(it).also { view ->
                    val data = JSONObject().also { json ->
                        json.put("cur_time", detail.curTime)
                        json.put("next_time", detail.nextTime)
                    }
                    callback.onSuccess(data, ZeusTransformUtils.preCheckCast(view, IExposeView::class.java, "com.byted.rewardx") as IExposeView?)
                    view.bind(model)
                }
            }
            // Sent whether or not the Activity check above passed.
            if (model.status == 0) {// 正常走奖励信息
                // 非常规奖励工具埋点 do_task_done、do_task_request、do_task_fail
                ConfigManager.getInstance().sendEvent("do_task_done", JSONObject().also {
                    it.put("task_name", "treasure_task")
                    it.put("source", "client")
                })
            }
            Logger.d(TAG, "goRewardTreasure success")
        }

        /**
         * Forwards the failure and also records do_task_fail with the error code.
         */
        override fun onFail(errorCode: Int, errorMsg: String) {
            callback.onFail(errorCode, errorMsg)
            // 非常规奖励工具埋点 do_task_done、do_task_request、do_task_fail
            EventTracker2.sendEvent(
                "do_task_fail",
                "task_name" to "treasure_task",
                "code" to errorCode
            )
            Logger.e(TAG, "goRewardTreasure fail $errorCode $errorMsg")
        }
    }

    /**
     * 请求宝箱详情的callback
     */
    private class RequestDetailCallback(private val callback: IGoRewardCallback): TreasureDetailListener {
        /**
         * Reports the times with a null expose view, so no Activity is needed on this path.
         */
        override fun onSuccess(detail: TreasureDetail, model: RewardTask) {
            callback.onSuccess(
                JSONObject().also { json ->
                    json.put("cur_time", detail.curTime)
                    json.put("next_time", detail.nextTime)
                },
                null
            )
            if (model.status == 0) {// 正常走奖励信息
                // 非常规奖励工具埋点 do_task_done、do_task_request、do_task_fail
                ConfigManager.getInstance().sendEvent("do_task_done", JSONObject().also {
                    it.put("task_name", "treasure_task")
                    it.put("source", "client")
                })
            }
            Logger.d(TAG, "requestTreasureDetail success")
        }

        /**
         * Unlike GoRewardDetailCallback.onFail, no do_task_fail event is sent here.
         */
        override fun onFail(errorCode: Int, errorMsg: String) {
            callback.onFail(errorCode, errorMsg)
            Logger.e(TAG, "requestTreasureDetail fail $errorCode $errorMsg")
        }
    }
}
