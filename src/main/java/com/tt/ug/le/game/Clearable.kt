/*
 * Contract for objects that can be told to clear themselves.
 */
package com.tt.ug.le.game

interface Clearable {
    fun clear()
}
