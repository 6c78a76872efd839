/*
 * Adds the SDK's common fields to an event and sends it through AppLogProxy.onEventV3. A passed
 * params object is modified in place, so the caller sees the added keys; a null one is replaced by
 * a new object.
 */
package com.tt.ug.reward.game

import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject

object PangrowthEventReporter {

    fun reportEvent(event: String, params: JSONObject?) {
        var params = params
        if (params == null) {
            params = JSONObject()
        }
        try {
            // FIXME 记得改
            params.put("pangrowth_luckycat_version", "1.0.1.0")
            // FIXME 记得改
            params.put("pangrowth_luckycat_version_code", LuckyCatSDK.VERSION_CODE.toString())
            // FIXME 记得改
            params.put("pangrowth_luckycat_version_name", LuckyCatSDK.VERSION_NAME)
            params.put(
                "pangrowth_luckycat_plugin_version_code",
                LuckyCatSDK.getPluginVersionCode().toString()
            )
            params.put(
                "pangrowth_luckycat_plugin_version_name",
                LuckyCatSDK.getPluginVersionName()
            )
            params.put("app_id", GameGlobalState.getHostUrl())
            // source and jf_key_info keep any caller-supplied value, while every other common key
            // is overwritten.
            if (!params.has("source")) {
                params.put("source", "client")
            }
            // Reflects RSManager's flag at send time, which stays false until a refresh reports a
            // block.
            params.put("pangrowth_luckycat_is_block", RSManager.isBlocked())
            if (!params.has("jf_key_info")) {
                // 增加关键实验信息
                val abInfo = AbManager.getKeyInfos()
                if (abInfo != null) {
                    params.put("jf_key_info", abInfo)
                }
            }
        } catch (e: JSONException) {
            // The exception is only printed, so the event is still sent with whatever keys were
            // added before it.
            e.printStackTrace()
        }
        Logger.d("RedPackageLog", "event name = $event  params = $params")
        AppLogProxy.onEventV3(event, params)
    }
}
