/*
 * Declares a contract for types that expose a name string.
 */
package com.tt.ug.reward.game

interface Identifiable {
    val name: String
}
