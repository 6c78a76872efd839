/*
 * Handles the luckycatZlink bridge call by opening the data object's zlink_url with an ACTION_VIEW
 * intent started from the host's Activity. Each call gets one reply: either success right after
 * starting the activity, or a failure whose ret separates the cases. ret is 0 for a missing host
 * or Activity, 1 for an empty zlink_url and 2 for a missing data object. The ret 2 reply also
 * carries error_code 90031 and error_msg input_params_empty in its extra map.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.tt.ug.reward.game.GameBridge.BridgeCallback
import org.json.JSONException

/**
 * ZLink bridge method
 *
 * Opens the "zlink_url" of the "data" object with an ACTION_VIEW intent.
 */
class ZlinkBridgeMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatZlink"
    }

    override fun invoke(params: GameObject, callback: BridgeCallback, type: PlatformType) {
        val wrappedParams = ZeusTransformUtils.wrapperContextForParams(
            params,
            GameObject::class.java,
            "com.byted.rewardx"
        ) as GameObject
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            BridgeCallback::class.java,
            "com.byted.rewardx"
        ) as BridgeCallback

        // Retrieve activity from host
        val host = getHost()
        if (host != null) {
            val activity = ZeusTransformUtils.preCheckCast(
                host.get(Activity::class.java),
                Activity::class.java,
                "com.byted.rewardx"
            ) as Activity?
            if (activity != null) {
                val dataObj = wrappedParams.getObject("data")
                // data is null when the call has no data object, which leads to the ret 2 reply
                // below.
                var data = if (dataObj != null) JsonConverter.toJson(dataObj) else null
                var ret = 0
                var message = "success"
                if (data != null) {
                    val zLinkUrl = data.optString("zlink_url")
                    // An absent or empty zlink_url goes to the ret 1 reply instead of building an
                    // intent.
                    if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(
                            zLinkUrl,
                            CharSequence::class.java,
                            "com.byted.rewardx"
                        ) as CharSequence?)) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // Uri.parse does not validate the string, so any non-empty text is handed
                        // to the system to resolve. Which app, if any, opens it depends on the
                        // installed intent filters.
                        intent.setData(Uri.parse(zLinkUrl))
                        ZeusTransformUtils.startActivity(activity, intent, "com.byted.rewardx")
                        // The success reply goes out as soon as startActivity returns, so it means
                        // the intent was sent, not that the link was handled. This overload takes
                        // the empty map before the message.
                        reportResult(
                            wrappedCallback,
                            ZeusTransformUtils.preCheckCast(
                                mutableMapOf<String, Any>(),
                                Map::class.java,
                                "com.byted.rewardx"
                            ) as MutableMap<String, Any>,
                            "success"
                        )
                        return
                    } else {
                        ret = 1
                        message = "zlink_url empty"
                    }
                } else {
                    val errorExtra = ZeusTransformUtils.preCheckCast(
                        mutableMapOf<String, Any?>(),
                        Map::class.java,
                        "com.byted.rewardx"
                    ) as MutableMap<String, Any?>
                    try {
                        errorExtra.put("error_code", 90031)
                        errorExtra.put("error_msg", "input_params_empty")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    reportResult(wrappedCallback, 2, "data empty", errorExtra)
                    return
                }
                // Reached only by the empty zlink_url case, with ret 1 and an empty extra map.
                reportResult(
                    wrappedCallback, ret, message, ZeusTransformUtils.preCheckCast(
                        mutableMapOf<String, Any>(),
                        Map::class.java,
                        "com.byted.rewardx"
                    ) as MutableMap<String, Any>
                )
            } else {
                // Unlike the data cases, a missing Activity reports ret 0 with no extra map.
                reportResult(wrappedCallback, 0, "activity not provided in host")
            }
        } else {
            reportResult(wrappedCallback, 0, "activity not provided in host")
        }
    }
}
