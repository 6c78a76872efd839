/*
 * Tracks verification across callbacks with the caller's Ref. A result code of 2 sets the flag and
 * shows a toast. A later code of 7 sends SUCCESS or VERIFY_FAILED based on that flag, so code 2
 * must arrive before 7 to count as a completed view. A failure sends LOAD_FAILED and logs a JSON
 * summary of the error.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import com.bytedance.ug.sdk.luckycat.utils.Logger
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

/**
 * Reward video ad callback of the short play red packet: shows a toast once the reward is verified
 * and reports the result when the ad is closed or fails.
 */
class RewardVideoAdListener(
    private val hadVerifySuccess: Ref.BooleanRef,
    private val context: Context
) : IRewardVideoAdCallback {

    override fun onRewardSuccess(rewardData: RewardData) {
        Logger.d(TAG, "${TAG}, startExcitingVideoAd onRewardSuccess. resultCode = ${rewardData.resultCode}")
        // The flag is set before the toast, so a later close callback sees the verification.
        if (rewardData.resultCode == 2) {
            hadVerifySuccess.element = true
            ConfigManager.getInstance().showToast(
                context,
                ToastContent(
                    null, 0, context.resources.getString(R.string.timer_video_ad_toast), null, 1
                )
            )
            Logger.d(TAG, "${TAG}, ad hadVerifySuccess")
        }
        // Checked on its own rather than as an else branch. For example, 2 followed by 7 sends
        // SUCCESS, while 7 alone sends VERIFY_FAILED.
        if (rewardData.resultCode == 7) {
            Logger.d(TAG, "${TAG}, ad close, hadVerifySuccess = $hadVerifySuccess")
            if (hadVerifySuccess.element) {
                // 视频广告达到完播
                ResultStatus()
                    .setCode(ResultStatus.ResultCode.SUCCESS)
                    .send()
            } else {
                // 视频广告未达到完播
                ResultStatus()
                    .setCode(ResultStatus.ResultCode.VERIFY_FAILED)
                    .send()
            }
        }
    }

    override fun onRewardFail(error: Int, message: String?, thirdError: Int) {
        // The status is sent before the log payload is built, so a JSON problem cannot keep it
        // from being sent.
        ResultStatus()
            .setCode(ResultStatus.ResultCode.LOAD_FAILED)//播放失败
            .send()

        val errorJsonMsg = JSONObject().apply {
            try {
                put("error_code", error)
                put("error_msg", "start exciting video ad error")
                put("detail_error_sdk", thirdError)
                // For a null message, JSONObject.put removes the key, so detail_error_msg is left
                // out of the log.
                put("detail_error_msg", message)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        Logger.e(TAG, "${TAG}, start exciting video ad error, error info = $errorJsonMsg")
    }

    companion object {
        private const val TAG = "ShortPlayRedPacketPresenter"
    }
}
