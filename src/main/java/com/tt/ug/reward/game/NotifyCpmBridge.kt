/*
 * Reports a reward result from the game to the SchemaRouter singleton. The "data" object is
 * converted to JSON, and its "result" field picks the branch. A result of 1 with a non-empty cpm
 * parses a reward value and dispatches it together with an optional biz_extra object. A result of
 * 0 forwards the code and message from the nested "error" object. A result of -1 dispatches 90002.
 * Only missing data fails the callback; every other path answers success whatever was dispatched.
 */
package com.tt.ug.reward.game

import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject

class NotifyCpmBridge : BridgeMethod() {

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, platformType: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params ${params}")

        // A missing "data" object or a null conversion leaves rewardData null, which takes the
        // failure branch below.
        val data: GameObject? = params.getObject("data")
        var rewardData: JSONObject? = null
        if (data != null) {
            rewardData = JsonConverter.convert(data)
        }

        if (rewardData == null) {
            val map = linkedMapOf<String, Any>()
            try {
                map["error_code"] = 90031
                map["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // This is the only failure path: it reports code 2 with error_code 90031 and returns
            // before any dispatch.
            fail(callback, 2, "data empty", map)
            return
        }

        // The -1 fallback means a missing or non-integer "result" takes the -1 branch. Values such
        // as 2 match no branch and dispatch nothing.
        val result = rewardData.optInt("result", -1)
        if (result == 1) {
            //success
            val cpm = rewardData.optString("cpm")
            if (cpm.isNotEmpty()) {
                val jsonObject = JSONObject().apply { put("return_value", cpm) }

                // The cpm string goes to the parser wrapped as "return_value". A parsed value of 0
                // counts as no reward and falls to the 90002 dispatch.
                val rewardValue: Int = RewardJsonParser.parseReward(jsonObject)
                val bizExtraStr = rewardData.optString("biz_extra")
                var bizExtra: JSONObject? = null
                if (!TextUtils.isEmpty(bizExtraStr)) {
                    try {
                        // A malformed biz_extra string is ignored. bizExtra stays null and the
                        // reward is still dispatched.
                        bizExtra = JSONObject(bizExtraStr)
                    } catch (ignored: JSONException) {

                    }
                }
                if (rewardValue != 0) {
                    SchemaRouter.getInstance().dispatch(rewardValue, bizExtra)
                } else {
                    SchemaRouter
                            .getInstance()
                            .dispatch(
                                    90002,
                                    "data empty")
                }
            } else {
                SchemaRouter
                        .getInstance()
                        .dispatch(
                                90002,
                                "data empty")
            }
        } else if (result == 0) {
            //fail
            val errorJson = rewardData.optJSONObject("error")
            if (errorJson != null) {
                // error_code is read as a string and parsed. For example, "1001" dispatches 1001,
                // but an absent or non-numeric code makes parseInt throw. The catch swallows that,
                // so nothing is dispatched.
                val errCode = errorJson.optString("error_code")
                val errMsg = errorJson.optString("error_msg")
                try {
                    SchemaRouter
                            .getInstance()
                            .dispatch(
                                    Integer.parseInt(errCode),
                                    errMsg)
                } catch (ignored: Exception) {

                }
            }
        } else if (result == -1) {
            SchemaRouter
                    .getInstance()
                    .dispatch(
                            90002,
                            "result code = -1")
        }

        // Every path except empty data reaches this line, so the game sees success even when an
        // error was dispatched or nothing was done.
        respond(callback, linkedMapOf<String, Any>(), "success")
    }


    override fun getName(): String {
        return "luckycatNotifyCpm"
    }
}
