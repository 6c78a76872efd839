/*
 * Forwards the outcome of a rewarded video ad to the page as a rewardAdVideoStatusChange event on
 * the given WebView. Success and failure send payloads of different shapes. Any exception while
 * building or sending a payload is logged, not thrown, so the ad flow never sees it.
 */
package com.tt.ug.reward.game

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

class ShowRewardVideoAdCallback(private val data: JSONObject, private val webview: WebView) :
    IRewardVideoAdCallback {

    override fun onRewardSuccess(rewardData: RewardData) {
        try {
            val resultData = JSONObject()
            // For result code 2, the caller's own data object is modified to carry is_sub_rit and
            // is attached as extra. Other result codes send no extra field.
            if (rewardData.resultCode == 2) {
                data.put("is_sub_rit", rewardData.isAwardAgain)
                resultData.put("extra", data)

            }
            resultData.put("is_new_version", true)
            resultData.put("is_award_again", rewardData.isAwardAgain)
            resultData.put("result_code", rewardData.resultCode)
            resultData.put("hit_cache", rewardData.hitCache)
            // Both callbacks use the same event name, so the page can tell success from failure
            // only by the fields present, such as result_code versus error_code.
            JsBridge.sendEvent("rewardAdVideoStatusChange", resultData, webview)
        } catch (e: Exception) {
            Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
        }
    }

    override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        try {
            val result = JSONObject()
            result.put("sdk_error_code", sdkErrorCode)
            result.put("error_code", errorCode)
            result.put("error_msg", errorMsg?: "")
            JsBridge.sendEvent("rewardAdVideoStatusChange", result, webview)
        } catch (e: Exception) {
            Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")

        }
    }
}
