package com.tt.ug.reward.game

/** 宝箱挂件：与宝箱任务入口是同一个视图（倒计时、开宝箱、refresh）。 */
typealias TreasureBoxPendantView = TreasureChestEntrance
