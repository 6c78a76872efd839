/*
 * Declares a unit of work run through one no-argument execute call.
 */
package com.tt.ug.reward.game

interface GameTask {
    fun execute()
}
