/*
 * Answers the luckycatGetDebugInfos bridge call with a snapshot of user, device and SDK details.
 * execute reads the user id, device id, oaid, SDK and plugin version names and the debug flag from
 * LuckyCatConfigManager and LuckyCatSDK. It hands them to sendDebugInfo, which packs them into a
 * map under fixed keys and reports it through the callback.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException

class LuckycatGetDebugInfosMethod : BridgeMethod() {
    override fun getName(): String {
        return "luckycatGetDebugInfos"
    }

    override fun execute(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        // The user id is turned into text with toString, so the map always carries uid as a
        // string.
        var uid = LuckyCatConfigManager.getInstance().getUserId().toString()
        var did = LuckyCatConfigManager.getInstance().getDeviceId()
        var oaid = LuckyCatConfigManager.getInstance().getOaid()
        var version = LuckyCatSDK.VERSION_NAME
        var debug = LuckyCatConfigManager.getInstance().isDebug()
        var pluginVersion = LuckyCatSDK.getPluginVersionName()
        // execute always passes code 1, which sendDebugInfo turns into a success reply.
        sendDebugInfo(this, callback, 1, uid, did, oaid, version, pluginVersion, debug)
    }

    private fun sendDebugInfo(
        luckycatGetDebugInfos: BridgeMethod,
        callback: GameBridge.ResultCallback,
        code: Int,
        uid: String = "",
        did: String = "",
        oaid: String = "",
        version: String = "",
        pluginVersion: String = "",
        debug: Boolean
    ) {
        val data = mutableMapOf<String, Any>().apply {
            try {

                put("uid", uid)
                put("did", did)
                put("oaid", oaid)
                put("luckycat_version", version)
                put("debug", debug)
                put("luckycat_plugin_version", pluginVersion)

            } catch (e: JSONException) {
                Logger.e(e.toString())
            }
        }
        // The code picks the reply. A code of 1 sends the filled map with "success". Any other
        // value sends failure with that code and an empty map, so the collected values are
        // dropped.
        if (code == 1) {
            luckycatGetDebugInfos.sendSuccess(callback, data, "success")
        } else {
            luckycatGetDebugInfos.sendFailure(callback, code, "failed", mutableMapOf<String, Any>())
        }
    }
}
