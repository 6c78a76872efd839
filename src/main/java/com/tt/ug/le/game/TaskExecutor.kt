/*
 * Another name only: every use of TaskExecutor here is the reward.game class itself.
 */
package com.tt.ug.le.game

typealias TaskExecutor = com.tt.ug.reward.game.TaskExecutor
