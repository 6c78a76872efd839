package com.tt.ug.reward.game

/**
 * Sign-in state for the sign-in dialogs: today's place in the round (currentDay, 1-based), the
 * days' rewards, whether today is signed, how the sign-in is rewarded, the texts and the reward
 * video of the dialogs.
 */
class SigninModel(
    val isSignedToday: Boolean,
    val currentDay: Int,
    val days: List<DayReward>,
    val rewardType: RewardType,
    val adInfo: AdInfo,
    val detail: Detail?
) {
    /** NoReward: signs in at once; CoinReward: a dialog offers a video for more; ItemReward: the video signs in. */
    sealed class RewardType {
        object NoReward : RewardType()
        object CoinReward : RewardType()
        object ItemReward : RewardType()
    }

    /** Texts of the done dialog and its reward video; adRit is empty when there is none. */
    class AdInfo(
        val displayTitleFirst: String,
        val displayTitleSecond: String,
        val adRit: String,
        val adTaskKey: String,
        val displayBtn: String
    )

    /** The coin-reward dialog: its texts, the reward's unit and top amount, and the video's rit (id). */
    class Detail(
        val titleTop: String?,
        val titleMiddle: String?,
        val titleBtn: String?,
        val unit: String?,
        val max: Int,
        val tittleMsg: String?,
        val id: String?
    )

    companion object {
        /** err_no of the sign-in detail once today is signed. */
        const val ERR_SIGNED_TODAY = 10012

        fun from(detail: SignInDetail, signedToday: Boolean): SigninModel {
            val rit = if (detail.rit != 0) detail.rit.toString() else ""
            val coins = detail.isAd && rit.isNotEmpty()
            return SigninModel(
                signedToday,
                detail.todayDay,
                detail.dayRewards,
                if (coins) RewardType.CoinReward else RewardType.NoReward,
                AdInfo(detail.displayTitleFirst, detail.displayTitleSecond, rit, detail.adTaskKey, detail.displayBtn),
                if (coins) Detail(detail.displayTitleFirst, detail.displayTitleSecond, detail.displayBtn, "gold",
                    detail.rewardAmount, detail.displayTag, rit) else null
            )
        }
    }
}
