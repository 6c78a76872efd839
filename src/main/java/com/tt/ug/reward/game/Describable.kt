/*
 * Declares a contract for types that expose a readable description string.
 */
package com.tt.ug.reward.game

interface Describable {
    val description: String
}
