package com.tt.ug.reward.game

/**
 * 红包任务完成接口（RedDoneApi）的结果：到账的奖励、再看广告的奖励和提现选项。
 */
data class RedDoneResult(
    val rewardNo: Int,
    val rewardTips: String,
    val rewardType: String,
    val rewardAmount: Int,
    /** 是否可以再看广告 */
    val isAd: Boolean,
    val adAmount: Int,
    val rit: Int,
    val adTaskKey: String,
    val adDisplayBtn: String,
    val adDisplayTag: String,
    val adDisplayTitleFirst: String,
    val adDisplayTitleSecond: String,
    val btmDisplayBtn: String,
    val btmSchema: String,
    val withdrawBtn: String,
    val takeCashTaskKey1: String,
    val takeCashAmount1: Int,
    val takeCashTaskKey2: String,
    val takeCashAmount2: Int,
    val takeCashType: Int,
    val withdrawRit: Int,
)
