/*
 * Holds constant character sets: decimal, uppercase hex and binary digits, and lowercase and
 * uppercase Latin letters.
 */
package com.tt.ug.reward.game

object CharSets {
    const val digits = "0123456789"
    const val hexDigits = "0123456789ABCDEF"
    const val binaryDigits = "01"
    const val lowerCaseLetters = "abcdefghijklmnopqrstuvwxyz"
    const val upperCaseLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
}
