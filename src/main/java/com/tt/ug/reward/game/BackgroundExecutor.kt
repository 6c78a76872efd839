package com.tt.ug.reward.game

/** 后台任务线程池的另一个名字 */
typealias BackgroundExecutor = TaskExecutor
