package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import org.json.JSONObject

/**
 * Sets up the network module from the host's config at init: NetworkClient's client (extraConfig
 * "anywheredoor", "disable_enc"), the reward server's base URL (extraConfig "reward_host") and the
 * stored AB key info.
 */
object ModuleConfigurer {

    fun configure(context: Context, config: RewardConfig) {
        val extraConfig = config.redConfig?.appConfig?.extraConfig
        NetworkClient.init(context, extraConfig)
        val host = extraConfig?.get(AppConfigConstants.getREWARD_HOST())
        NetworkHelper.setHost(host as? String)
        AbManager.init(context)
    }

    fun getBaseUrl(): String = NetworkHelper.getHost()

    /**
     * POSTs body as JSON with the common params and headers (headers given here win). Never
     * null: a failed request has empty content.
     */
    fun request(maxLength: Int, url: String, body: JSONObject?, headers: Map<String, String>?): NetResponse {
        val allHeaders = NetworkHelper.getCommonHeaders()
        headers?.let { allHeaders.putAll(it) }
        return NetworkHelper.executePost(maxLength, NetworkHelper.addCommonParams(url, true), body, allHeaders)
    }
}
