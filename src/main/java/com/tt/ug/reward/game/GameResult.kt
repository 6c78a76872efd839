/*
 * Reports whether an operation succeeded, together with a message string.
 */
package com.tt.ug.reward.game

interface GameResult {
    val message: String
    fun isSuccess(): Boolean
}
