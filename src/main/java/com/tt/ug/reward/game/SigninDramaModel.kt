/*
 * Holds button, tag and two title texts, each defaulting to empty.
 */
package com.tt.ug.reward.game

data class SigninDramaModel(
    val displayBtn: String = "",
    val displayTag: String = "",
    val displayTitleFirst: String = "",
    val displayTitleSecond: String = "",
)
