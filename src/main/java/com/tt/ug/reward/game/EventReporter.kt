/*
 * EventReporter is another name for the EventTracker event sender object.
 */
package com.tt.ug.reward.game

typealias EventReporter = EventTracker
