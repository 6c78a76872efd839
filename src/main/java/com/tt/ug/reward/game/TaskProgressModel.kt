package com.tt.ug.reward.game

/**
 * Property for task status
 */
class TaskProgressModel : BaseResult() {

    /**
     * Both default to 0 until set, so an unset value reads as zero.
     */
    var progressSeconds: Int = 0
    var rewardAmount: Int = 0
}
