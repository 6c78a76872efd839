/*
 * Holds one popup's key, timing and display text, button, schema and icon.
 */
package com.tt.ug.reward.game

data class PushEntity(
    val type: String,
    val delay: Int,
    val showTime: Int,
    val title: String,
    val content: String,
    val btn: String,
    val schema: String,
    val icon: String?
)
