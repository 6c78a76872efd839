package com.tt.ug.reward.game

/** The event sender under the name CustomTaskManager and others use. */
typealias EventTracker2 = EventTracker
