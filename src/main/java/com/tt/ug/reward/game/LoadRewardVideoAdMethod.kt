/*
 * Handles the luckycatLoadRewardVideoAd bridge call: it checks the host for a Context and a
 * webview, reads ad_rit from the call's data object and asks ConfigManager to load a reward video
 * ad. The params and callback are first passed through ZeusTransformUtils with the
 * "com.byted.rewardx" key. Every failure before the load replies at once through onFailure and
 * returns. Once the load is requested, the result reaches the page through the inner
 * RewardVideoAdCallback, which replies on the same bridge callback.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BridgeMethod.BridgeCallback
import org.json.JSONException

class LoadRewardVideoAdMethod : AbstractBridgeMethod() {
    /**
     * Adapts the ad SDK's reward callback into replies on the bridge callback it was built with.
     * Each handler catches and logs any exception, so a failing reply does not escape into whoever
     * invoked the SDK callback.
     */
    inner class RewardVideoAdCallback(callback: BridgeCallback) : IRewardVideoAdCallback {
        private var callback: BridgeCallback? = null

        override fun onRewardSuccess(rewardData: RewardData) {
            try {
                val rl = mutableMapOf<String, Any>()
                rl["hit_cache"] = rewardData.hitCache
                onSuccess(callback!!, rl)
            } catch (e: Exception) {
                Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
            }
        }

        /**
         * Failures always reply with bridge code -1. The host error code, the SDK error code and
         * the message travel in the data map, with a null message sent as an empty string.
         */
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            try {
                val msg = errorMsg ?: ""

                val data = mutableMapOf<String, Any>()
                data["sdk_error_code"] = sdkErrorCode
                data["error_code"] = errorCode
                data["error_msg"] = errorMsg ?: ""

                onFailure(callback!!, -1, msg, data)
            } catch (e: Exception) {
                Logger.e("luckycatLoadRewardVideoAd", e.message ?: "reward error")
            }
        }

        /**
         * The constructor argument is wrapped once here and kept in the field, so both handlers
         * reply through the wrapped instance.
         */
        init {
            this.callback = ZeusTransformUtils.wrapperContextForParams(
                    callback,
                    BridgeCallback::class.java,
                    "com.byted.rewardx"
            ) as BridgeCallback
        }
    }

    override fun getName(): String {
        return "luckycatLoadRewardVideoAd"
    }

    override fun handle(params: GameObject, callback: BridgeCallback, type: PlatformType) {
        @Suppress("UNCHECKED_CAST")
        val params: GameObject =
                ZeusTransformUtils.wrapperContextForParams(
                        params,
                        GameObject::class.java,
                        "com.byted.rewardx"
                ) as GameObject
        val callback: BridgeCallback =
                ZeusTransformUtils.wrapperContextForParams(
                        callback,
                        BridgeCallback::class.java,
                        "com.byted.rewardx"
                ) as BridgeCallback

        Logger.d("js-bridge", "${getName()} called with params $params")

        // A missing provider or a null Context both end the call with code 0 before any parameter
        // is read.
        val context = contextProvider()?.run {
            @Suppress("UNCHECKED_CAST")
            ZeusTransformUtils.preCheckCast(
                    provide(Context::class.java),
                    Context::class.java,
                    "com.byted.rewardx"
            ) as Context?
        } ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val extraData = params.getObject("data")?.run {
            JsonConverter.toJsonObject(this)
        }

        val l: IViewListener? = contextProvider()?.run {
            @Suppress("UNCHECKED_CAST")
            ZeusTransformUtils.preCheckCast(
                    provide(IViewListener::class.java),
                    IViewListener::class.java,
                    "com.byted.rewardx"
            ) as IViewListener?
        }

        // Only the presence of the listener's webview is checked; its value is not used further
        // here.
        l?.webview ?: run{
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        if (extraData == null) {
            val l = mutableMapOf<String, Any>()
            try {
                l["error_code"] = 90031
                l["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 2, "data empty", l)
            return
        }
        // Whether optString returns null or an empty string for a missing key, TextUtils.isEmpty
        // treats both as empty, so data {} fails below with code 3 and error_code 90012.
        val rit = extraData.optString("ad_rit")
        if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(
                        rit,
                        CharSequence::class.java,
                        "com.byted.rewardx"
                ) as CharSequence?)
        ) {
            val l = mutableMapOf<String, Any>()
            try {
                l["error_code"] = 90012
                l["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 3, "failed", l)
            return
        }
        // Failure codes so far are 0 for missing host objects, 2 for absent data and 3 for an
        // empty ad_rit. Past those checks, the reply comes only from RewardVideoAdCallback.
        ConfigManager.getInstance().loadRewardVideoAd(context, rit, extraData, ZeusTransformUtils.preCheckCast(
            RewardVideoAdCallback(callback),
            IRewardVideoAdCallback::class.java,
            "com.byted.rewardx"
        ) as IRewardVideoAdCallback
        )
    }
}
