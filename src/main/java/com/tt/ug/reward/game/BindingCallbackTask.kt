/*
 * Sends a POST with an empty JSON body to the binding callback endpoint on the configured API
 * host, then reports the outcome to the stored callback along with the key. Success means a
 * non-empty body that parses as JSON with err_no equal to 0. Every outcome, success or failure, is
 * delivered by posting to BindingCallbackManager.mainHandler, so the callback runs on the main
 * looper rather than on the thread that ran run().
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import org.json.JSONObject

internal class BindingCallbackTask(
    callback: (Boolean, String) -> Unit,
    private val key: String,
) : Runnable {
    private val callback = ZeusTransformUtils.wrapperContextForParams(callback,Function2::class.java,"com.byted.rewardx") as (Boolean, String) -> Unit

    override fun run() {
        val params = JSONObject()
        var netResponse: NetResponse? =
            LuckyCatConfigManager.getInstance().post(
                0x5000,
                LuckyCatConfigManager.getInstance()
                    .apiHost() + "/luckycat/open/v1/callback/binding",
                params
            )

        // A null or empty response body turns the response into null here, so it reaches the
        // failure branch at the end without an attempt to parse it.
        netResponse = netResponse?.takeIf {
            !(ZeusTransformUtils.preCheckCast(it.content,CharSequence::class.java,"com.byted.rewardx") as CharSequence?).isNullOrEmpty()
        }

        if (netResponse != null) {
            // A body that is not valid JSON counts as failure.
            val jsonObj = runCatching { JSONObject(netResponse.content) }.getOrNull()
            // optInt gives 0 when err_no is absent or not a number, so {"err_no":0} and {} both
            // succeed, while {"err_no":1} fails.
            if (jsonObj != null && 0 == jsonObj.optInt("err_no")) {
                BindingCallbackManager.mainHandler.post(ZeusTransformUtils.preCheckCast(Runnable {
                    this.callback.invoke(true, this.key)
                },Runnable::class.java,"com.byted.rewardx") as Runnable)
            } else {
                BindingCallbackManager.mainHandler.post(ZeusTransformUtils.preCheckCast(Runnable {
                    this.callback.invoke(false, this.key)
                },Runnable::class.java,"com.byted.rewardx") as Runnable)
            }
        } else {
            // The callback still fires when no usable response came back, so every call to run()
            // yields exactly one callback with false or true.
            BindingCallbackManager.mainHandler.post(ZeusTransformUtils.preCheckCast(Runnable {
                this.callback.invoke(false, this.key)
            },Runnable::class.java,"com.byted.rewardx") as Runnable)
        }
    }
}
