/*
 * Handles a request to preload an express ad. It validates the "data" object, checks a
 * network-dependent setting, and then hands the request to a loader looked up by ad_rit. Each
 * early exit responds with its own code: 0 for no host context, 2 for empty data, 3 for bad params
 * or no loader, and 1 when settings disable preloading. Otherwise the result arrives later through
 * PreloadAdCallback. That callback answers with hit_cache, or with code -1 and the loader's error.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.NetworkUtils
import org.json.JSONException
import java.util.UUID

class PreloadAdBridge : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatPreloadAd"

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", getName() + " called with params " + params)

        val hostContext = hostContext
        if (hostContext != null) {
            val context = hostContext.get(Context::class.java)
            if (context != null) {
                val any = params.getObject("data")
                // If "data" is absent, or convert yields null, the request is rejected below with
                // code 2.
                val dataObj = if (any != null) BridgeJsonUtils.JsonConverter.convert(any) else null

                if (dataObj == null) {
                    //错误露出：没有传入任何参数
                    val data = mutableMapOf<String, Any>()
                    try {
                        data["error_code"] = 90031
                        data["error_msg"] = "input_params_empty"
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    respond(callback, 2, "data empty", data)
                    return
                }
                val dataJsonObj = dataObj

                val adRit = dataJsonObj.optString("ad_rit")
                val expressAdWidth = dataJsonObj.optInt("express_ad_width")
                val adType = dataJsonObj.optString("ad_type")
                // All three must hold: a non-empty ad_rit, a positive express_ad_width, and an
                // ad_type of exactly "express_ad". For example, a width of 0 or an ad_type of
                // "banner" returns code 3.
                if (TextUtils.isEmpty(adRit) || expressAdWidth <= 0 || !"express_ad".contentEquals(adType)) {
                    //当前只支持信息流样式的广告(参数给出说明)
                    val data = mutableMapOf<String, Any>()

                    data["error_code"] = 90031
                    // The error_code and error_msg are the same as in the empty-data case, so
                    // callers can tell the two apart only by the respond code (2 versus 3).
                    data["error_msg"] = "input_params_empty"

                    respond(callback, 3, "params error", data)
                    return
                }
                val networkType = NetworkUtils.getNetworkType(context)
                val isWifi = networkType == NetworkUtils.NetworkType.WIFI
                // The setting is queried with whether the current network is Wi-Fi; any other
                // network type is passed as false.
                val expressAdEnabled =
                    LuckyCatSettingsManager.isExpressAdEnabled(isWifi)
                if (!expressAdEnabled) {
                    //settings未下发的错误说明
                    Logger.e(getName(), "settings disable preload ad")
                    respond(callback, 1, "settings disable preload ad", mutableMapOf())
                    return
                }
                val loader: IBaseAdLoader? = AdLoaderProvider.getLoader(adRit)
                if (loader != null) {
                    // Host ad user data is copied in first. jf_req_id, a fresh UUID per call, and
                    // media_did are set afterwards, so they overwrite any entries of the same
                    // name.
                    val localExtra: MutableMap<String, String> = HashMap()
                    val uuid = UUID.randomUUID().toString()
                    val extraParams = ConfigManager.getInstance().adUserData
                    extraParams?.let { localExtra.putAll(it) }
                    localExtra["jf_req_id"] = uuid
                    localExtra["media_did"] = ConfigManager.getInstance().deviceId

                    // Height is passed as 0, and only the width comes from the request. execute
                    // then returns without responding, leaving the answer to PreloadAdCallback.
                    loader.preLoadAd(
                        AdKey(adRit, expressAdWidth.toFloat(), 0f),
                        localExtra,
                        true,
                        PreloadAdCallback(this, callback)
                    )
                } else { //传入为空的错误信息
                    Logger.e(getName(), "ad_rit = null")
                    respond(callback, 3, "params error ad rit is null", mutableMapOf())
                }
                return
            }
        }

        respond(callback, 0, "context not provided in host")
    }

    /**
     * Carries the JS callback so the loader's outcome can be answered later through the outer
     * bridge's respond methods.
     */
    class PreloadAdCallback(
        private val outer: PreloadAdBridge,
        private val callback: GameBridge.ResultCallback
    ) : PreLoadListener {
        override fun onAdPreLoaded(hitcache: Boolean) {
            val data = mutableMapOf<String, Any>()
            data["hit_cache"] = hitcache
            outer.respondWithData(callback, data)
        }

        override fun onAdPreLoadFail(code: Int, msg: String?) {
            // A null message becomes an empty string both in the respond message and in error_msg.
            val message = msg ?: ""
            val data = mutableMapOf<String, Any>()

            data["error_code"] = code
            data["error_msg"] = msg ?: ""
            outer.respond(callback, -1, message, data)
        }
    }
}
