/*
 * Declares a key-value store with key listing, lookup, insertion and removal, the last two
 * returning a Boolean.
 */
package com.tt.ug.reward.game

interface ValueStore {
    fun keys(): Set<String>
    fun get(key: String): Any?
    fun put(key: String, value: Any): Boolean
    fun remove(key: String): Boolean
}
