/*
 * Holds the two treasure timestamps, CurTime and NextTime, from the response.
 */
package com.tt.ug.reward.game

data class TreasureDetail(val curTime: Long, val nextTime: Long)
