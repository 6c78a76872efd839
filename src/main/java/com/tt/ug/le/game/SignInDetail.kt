package com.tt.ug.le.game

/** The sign-in task of /reward/customer/tasks/detail: today's place in the round and the done popup. */
class SignInDetail(
    val isTodayCompleted: Boolean,
    val dayRewards: List<DayReward>,
    val todayDay: Int,
    val strategyType: StrategyType,
    val adTaskDonePopup: AdTaskDonePopup
) {
    /** How the sign-in is shown. */
    enum class StrategyType {
        FloatWindow, Banner, Hidden
    }
}
