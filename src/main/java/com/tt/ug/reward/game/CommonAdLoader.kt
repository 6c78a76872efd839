/*
 * Entry points that start screen, banner and reward-video ads. Screen and banner requests build an
 * extra map from the config's ad user data plus a fresh jf_req_id and the device id, then pass it
 * to the loader that AdLoaderProvider returns for the rit. Reward-video requests go to
 * LuckyCatConfigManager.showRewardVideoAd with an adapter that turns SDK result codes into
 * RewardAdListener calls. The task variant also claims the reward from the server through
 * GetRewardApi. Its parser posts the server result to SchemaRouter on the main thread through the
 * shared mainHandler, and the parsed toast is shown on success.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.ad.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID

object CommonAdLoader {

    private const val TAG = "CommonAdLoader"
    /**
     * Bound to the main looper, so RewardResultTask runs on the main thread whatever thread the
     * response parser runs on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * An empty rit returns at once without calling the callback, and a rit with no loader also
     * ends silently. Each call generates a new jf_req_id.
     */
    fun startScreenAd(activity: Activity, pageHost: PageHost?, adRit: String, callback: ScreenAdCallback) {
        var activity = activity
        var pageHost = pageHost
        var callback = callback
        activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        pageHost = ZeusTransformUtils.wrapperContextForParams(pageHost, PageHost::class.java, "com.byted.rewardx") as PageHost?
        callback = ZeusTransformUtils.wrapperContextForParams(callback, ScreenAdCallback::class.java, "com.byted.rewardx") as ScreenAdCallback
        Logger.d(TAG, "startScreenAd")
        if (TextUtils.isEmpty(adRit)) {
            Logger.e(TAG, "context == null or rit id empty")
            return
        }
        val loader = AdLoaderProvider.getLoader(adRit)
        val jfReqId = UUID.randomUUID().toString()
        val extra: MutableMap<String, String> = HashMap()
        val commonParams = LuckyCatConfigManager.getInstance().getAdUserData()
        commonParams?.let { extra.putAll(it) }
        // These keys are written after the common params, so they replace any same-named entries
        // from getAdUserData.
        extra["jf_req_id"] = jfReqId
        val did = LuckyCatConfigManager.getInstance().deviceId
        extra["media_did"] = did
        if (loader != null) {
            loader.loadScreenAd(activity, pageHost, adRit, extra, callback)
        }
    }


    /**
     * Builds the same extra map as startScreenAd and routes it to loadBannerAd, so a change to the
     * shared keys must be made in both methods.
     */
    fun startBannerAd(activity: Activity, adRit: String, callback: IBannerAdCallback) {
        var activity = activity
        var callback = callback
        activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        callback = ZeusTransformUtils.wrapperContextForParams(callback, IBannerAdCallback::class.java, "com.byted.rewardx") as IBannerAdCallback
        Logger.d(TAG, "startBannerAd")
        if (TextUtils.isEmpty(adRit)) {
            Logger.e(TAG, "context == null or rit id empty")
            return
        }
        val loader = AdLoaderProvider.getLoader(adRit)
        val jfReqId = UUID.randomUUID().toString()
        val extra: MutableMap<String, String> = HashMap()
        val commonParams = LuckyCatConfigManager.getInstance().getAdUserData()
        commonParams?.let { extra.putAll(it) }
        extra["jf_req_id"] = jfReqId
        val did = LuckyCatConfigManager.getInstance().deviceId
        extra["media_did"] = did
        if (loader != null) {
            loader.loadBannerAd(activity, adRit, extra, callback)
        }
    }

    /**
     * The rit is passed through unchecked, and the result goes only to RewardVideoCallback, which
     * forwards SDK events without any server-side reward claim.
     */
    fun startExcitingVideoAd(
        context: Context,
        adRequest: ExcitingVideoAdRequest,
        callback: RewardAdListener
    ) {
        var context = context
        context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        Logger.d(TAG, "startExcitingVideoAd $adRequest")
        val cb = RewardVideoCallback(callback)
        LuckyCatConfigManager.getInstance().showRewardVideoAd(
            context,
            adRequest.rit,
            adRequest.extra,
            adRequest.enterFrom,
            ZeusTransformUtils.preCheckCast(cb, IRewardVideoAdCallback::class.java, "com.byted.rewardx") as IRewardVideoAdCallback
        )
    }

    /**
     * skipAgain decides whether a repeat reward (isAwardAgain) still calls the reward server; see
     * TaskRewardVideoCallback.
     */
    fun startExcitingVideoAdWithTask(
        context: Context,
        adRequest: ExcitingVideoAdRequest,
        adTaskKey: String,
        urlParams: Map<String, String>?,
        skipAgain: Boolean,
        callback: RewardAdListener
    ) {
        var urlParams = urlParams
        var context = context
        context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>?
        Logger.d(
            TAG,
            "startExcitingVideoAd $adRequest $adTaskKey, $urlParams, $skipAgain"
        )
        // Sent before the ad is shown, so the request event is recorded even when the ad later
        // fails.
        reportTaskDoneRequest(adTaskKey)
        val cb =
            TaskRewardVideoCallback(callback, skipAgain, adTaskKey, urlParams, adRequest)
        LuckyCatConfigManager.getInstance().showRewardVideoAd(
            context,
            adRequest.rit,
            adRequest.extra,
            adRequest.enterFrom,
            ZeusTransformUtils.preCheckCast(cb, IRewardVideoAdCallback::class.java, "com.byted.rewardx") as IRewardVideoAdCallback
        )
    }

    class TaskRewardVideoCallback(
        private val listener: RewardAdListener,
        private val skipAgain: Boolean,
        private val taskKey: String,
        urlParams: Map<String, String>?,
        private val req: ExcitingVideoAdRequest
    ) :
        IRewardVideoAdCallback {
        /**
         * Set when result code 2 arrives and read by the close branch and by onRewardFail, which
         * can run on other threads. Once it is true, later failures are not forwarded to the
         * listener.
         */
        @Volatile
        var rewarded = false
        private val urlParams: Map<String, String>? =
            ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>?
        override fun onRewardSuccess(rewardData: RewardData) {
            Logger.d(TAG, "onRewardSuccess $rewardData")
            if (rewardData.resultCode == 2) { // 2: reward granted
                rewarded = true
                listener.onRewarded(rewardData.isAwardAgain)
                // With a repeat reward and skipAgain set, the listener still gets onRewarded, but
                // no getReward request, no result event and no onTaskRewarded follow.
                if (rewardData.isAwardAgain && skipAgain) {
                    return
                }
                val params = GetRewardRequest(
                    taskKey,
                    req.extra,
                    rewardData.isAwardAgain,
                    urlParams
                )
                // RewardToastConverter parses the response into a ToastContent, which arrives in
                // onSuccess typed as Any and is cast back there.
                GetRewardApi.getReward(
                    params,
                    ZeusTransformUtils.preCheckCast(RewardToastConverter(), ResultParser::class.java, "com.byted.rewardx") as ResultParser<Any>,
                    ZeusTransformUtils.preCheckCast(
                        object : ResponseCallback2<Any> {
                            override fun onSuccess(o: Any?) {
                                val content = ZeusTransformUtils.preCheckCast(
                                    o,
                                    ToastContent::class.java,
                                    "com.byted.rewardx"
                                ) as ToastContent?
                                Logger.d(TAG, "getReward success $content")
                                // A null content skips the toast, but the success result event,
                                // onTaskRewarded and the wallet refresh still happen.
                                content?.let {
                                    LuckyCatConfigManager.getInstance().showToast(
                                        ZeusTransformUtils.preCheckCast(
                                            ZeusTransformUtils.preCheckCast(
                                                ZeusTransformUtils.wrapperContext(
                                                    LuckyCatConfigManager.getInstance().getApplication(),
                                                    "com.byted.rewardx"
                                                ), Application::class.java, "com.byted.rewardx"
                                            ) as Application?, Context::class.java, "com.byted.rewardx"
                                        ) as Context?, it
                                    )
                                }
                                // Code 0 records success for this task in the result event;
                                // onFailure records the server's code instead.
                                reportTaskDoneResult(taskKey, 0)
                                listener.onTaskRewarded(rewardData.isAwardAgain)
                                val walletService =
                                    ServiceManager.getInstance().getService(IWalletService::class.java)
                                (ZeusTransformUtils.preCheckCast(
                                    walletService,
                                    IWalletService::class.java,
                                    "com.byted.rewardx"
                                ) as IWalletService).notifyUpdateWallet()
                            }

                            // Shows the server message as a toast, which may be null, reports the
                            // failure code and tells the listener that the task reward failed.
                            override fun onFailure(code: Int, message: String?) {
                                Logger.d(TAG, "getReward fail $code $message")
                                LuckyCatConfigManager.getInstance().showToast(
                                    ZeusTransformUtils.preCheckCast(
                                        ZeusTransformUtils.preCheckCast(
                                            ZeusTransformUtils.wrapperContext(
                                                LuckyCatConfigManager.getInstance().getApplication(),
                                                "com.byted.rewardx"
                                            ), Application::class.java, "com.byted.rewardx"
                                        ) as Application?, Context::class.java, "com.byted.rewardx"
                                    ) as Context?, message
                                )
                                reportTaskDoneResult(taskKey, code)
                                listener.onTaskRewardFailed(rewardData.isAwardAgain)
                            }
                        },
                        ResponseCallback2::class.java,
                        "com.byted.rewardx"
                    ) as ResponseCallback2<Any>
                )
            } else if (rewardData.resultCode == 7) { // 7: report close with the reward state
                listener.onRewardClosed(rewarded)
            }
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            Logger.d(
                TAG,
                "onRewardFail $errorCode $errorMsg, $sdkErrorCode"
            )
            // Suppresses a failure after a reward was granted, so the listener never sees both
            // onRewarded and onRewardFail for one ad.
            if (!rewarded) {
                listener.onRewardFail(errorCode, errorMsg, sdkErrorCode)
            }
        }

    }

    /**
     * Same reward and close handling as TaskRewardVideoCallback, without claiming anything from
     * the server.
     */
    class RewardVideoCallback(private val listener: RewardAdListener) :
        IRewardVideoAdCallback {
        @Volatile
        var rewarded = false
        override fun onRewardSuccess(rewardData: RewardData) {
            Logger.d(TAG, "onRewardSuccess $rewardData")
            if (rewardData.resultCode == 2) { // 2: reward granted
                rewarded = true
                listener.onRewarded(rewardData.isAwardAgain)
            } else if (rewardData.resultCode == 7) { // 7: report close with the reward state
                listener.onRewardClosed(rewarded)
            }
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            Logger.d(
                TAG,
                "onRewardFail $errorCode $errorMsg $sdkErrorCode "
            )
            if (!rewarded) {
                listener.onRewardFail(errorCode, errorMsg, sdkErrorCode)
            }
        }
    }

    class RewardToastConverter : ResultParser<Any> {
        override fun parse(data: JSONObject): Any {
            return parseToastContent(data)
        }

        /**
         * Each parse first posts a RewardResultTask for this response and then builds the toast
         * from the same JSON, so parsing always has that side effect.
         */
        fun parseToastContent(data: JSONObject): ToastContent {
            postBizExtra(data)
            return RewardJsonParser.parseToast(data)
        }
    }

    private fun postBizExtra(data: JSONObject) {
        val errNo = RewardJsonParser.parseCode(data)
        // optString yields an empty value when biz_extra is missing, which leaves bizExtraJson
        // null.
        val bizExtra = data.optString("biz_extra")
        var bizExtraJson: JSONObject? = null
        try {
            if (!TextUtils.isEmpty(bizExtra)) {
                bizExtraJson = JSONObject(bizExtra)
            }
        } catch (e: JSONException) {
            // a malformed biz_extra is ignored
        }
        // Posted even when biz_extra is absent or malformed; the task then carries a null JSON
        // object.
        mainHandler.post(RewardResultTask(errNo, bizExtraJson))
    }

    private class RewardResultTask(private val code: Int, private val data: JSONObject?) :
        Runnable {
        override fun run() {
            // A nonzero code is forwarded with the biz_extra JSON. A zero code instead sends the
            // fixed code with the message "data empty".
            if (code != 0) {
                SchemaRouter.getInstance()
                    .sendResult(
                        code, ZeusTransformUtils.preCheckCast(
                            data, JSONObject::class.java, "com.byted.rewardx"
                        ) as JSONObject?
                    )
            } else {
                SchemaRouter.getInstance().sendResult(90002, "data empty")
            }
        }
    }

    /**
     * Reads reward.reward_amount (default 0) and reward.reward_type, and keeps the whole response
     * as rawData. Example: {"reward":{"reward_amount":100,"reward_type":"cash"}} gives RMB 100;
     * with no reward object it gives GOLD 0.
     */
    fun parseRewardMoney(data: JSONObject): RewardMoney {
        val rewardObj = data.optJSONObject("reward")
        var rewardAmount = 0;
        if (rewardObj != null) {
            rewardAmount = rewardObj.optInt("reward_amount", 0)
        }
        val rewardTypeObj = data.optJSONObject("reward")
        val rewardType = rewardTypeObj?.optString("reward_type") ?: ""
        val rewardMoneyType = parseMoneyType(rewardType)
        val rewardMoney = RewardMoney()
        rewardMoney.moneyType = rewardMoneyType
        rewardMoney.amount = rewardAmount
        rewardMoney.rawData = data.toString()
        return rewardMoney
    }

    /**
     * Null or empty maps to GOLD, gold or score to GOLD, rmb or cash to RMB, and any other value
     * to null. Matching is case-sensitive, so "Cash" gives null.
     */
    fun parseMoneyType(rewardType: String?): MoneyType? {
        if (TextUtils.isEmpty(rewardType)) {
            return MoneyType.GOLD
        }
        return when (rewardType) {
            "gold", "score" -> MoneyType.GOLD
            "rmb", "cash" -> MoneyType.RMB
            else -> null
        }
    }

    /**
     * A data class, so toString lists all three fields for the log lines above.
     */
    data class ExcitingVideoAdRequest(val rit: String, val extra: JSONObject, val enterFrom: String)

    private fun reportTaskDoneRequest(taskName: String) {
        EventTracker2.sendEvent("inspire_ad_task_done_request", "task_name" to taskName)
    }

    /**
     * The code is 0 on success or the server's failure code.
     */
    private fun reportTaskDoneResult(taskName: String, code: Int) {
        EventTracker2.sendEvent("inspire_ad_task_done_result", "task_name" to taskName, "code" to code)
    }
}
