/*
 * Declares the sign-in presenter contract plus a helper that asks LuckyCatConfigManager to play a
 * rewarded video for a given rit in the "sign_in" scene.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import org.json.JSONObject

interface SigninPresenter {
    fun attachView(view: SigninView)
    fun watchAd()
    fun close()
    fun detach()
    fun requestRewardAd(rit: String)

    object SigninPresenterUtils {
        // Plays with the manager's own context and an empty JSON extra, not with a view context.
        fun requestRewardVideo(presenter: SigninPresenter, rit: String) {
            LuckyCatConfigManager.getInstance().showRewardVideoAd(
                LuckyCatConfigManager.getInstance().context,
                rit,
                JSONObject(),
                "sign_in",
                object: IRewardVideoAdCallback {
                    // Both outcomes are dropped, so callers of this helper get no result back.
                    override fun onRewardSuccess(rewardData: RewardData) {
                    }

                    override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                    }
                }
            )
        }
    }
}
