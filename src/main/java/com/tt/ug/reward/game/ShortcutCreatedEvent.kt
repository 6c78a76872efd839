package com.tt.ug.reward.game

/** Sent on ShortcutTracker when a shortcut request ends: whether the shortcut was added. */
class ShortcutCreatedEvent(private val created: Boolean) : BaseResult() {
    fun isCreated(): Boolean = created
}
