package com.tt.ug.le.game

/** The event sender under the name TaskEntranceFactory and others use. */
typealias EventReporter = com.tt.ug.reward.game.EventTracker
