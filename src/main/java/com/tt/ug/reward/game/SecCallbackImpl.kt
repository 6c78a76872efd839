package com.tt.ug.reward.game

import org.json.JSONObject

/**
 * Reports each device-token refresh of the security module as an event.
 */
object SecCallbackImpl : RewardSecretCalc.SecCallback {

    override fun onTokenRefreshed(scene: String) {
        EventConfig.INSTANCE.onAppLogEvent("pangrowth_sec_token_refresh", JSONObject().put("scene", scene))
    }
}
