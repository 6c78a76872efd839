/*
 * Sends one init-reward request carrying the device identifiers that are available. rap_id always
 * comes from AppLogProxy.getDid(), and ran_id and roa_id are added only when LuckycatAppConfig
 * returns non-blank values. ModuleConfigurer.request returns its response directly, so the call
 * blocks its thread. RSManager's refresh reaches it through TaskExecutor. The callback gets
 * exactly one call per request.
 */
package com.tt.ug.reward.game

import com.bytedance.pangrowth.reward.helper.AppLogProxy
import org.json.JSONObject

object InitRewardRequester {

    private const val INIT_REWARD_PATH = "/luckycat/open/v1/init/reward"
    private const val ERROR_CODE = -100
    private const val ERROR_ILLEGAL_RESPONSE = "response illegal"

    fun requestInitReward(
        callback: RSCallback
    ) {

        val params = JSONObject()
        params.put("rap_id", AppLogProxy.getDid())
        val ran = LuckycatAppConfig.getAndroidId()
        if (ran != null && ran.isNotBlank()) {
            params.put("ran_id", ran)
        }
        val roa = LuckycatAppConfig.getOaid()
        if (roa != null && roa.isNotBlank()) {
            params.put("roa_id", roa)
        }

        val ret = ModuleConfigurer
            .request(
                20480,
                ModuleConfigurer.getBaseUrl() + INIT_REWARD_PATH,
                params,
                null
            )
        ret.takeIf { it.content.isNotEmpty() }?.also {
            val data = runCatching { JSONObject(it.content) }.getOrNull() ?: return callback.onFailure()
            // optInt yields 0 for a missing err_no, so a body without it still counts as success
            // if it holds a data object. Empty content, unparsable JSON, a non-zero err_no or a
            // missing data object all end in onFailure.
            val errNo = data.optInt("err_no")
            if (errNo == 0) {
                data.optJSONObject("data")?.let { dataObj ->
                    callback.onSuccess(dataObj.optBoolean("is_block"), dataObj)
                } ?: callback.onFailure()
            } else {
                callback.onFailure()
            }
        } ?: callback.onFailure()
    }
}
