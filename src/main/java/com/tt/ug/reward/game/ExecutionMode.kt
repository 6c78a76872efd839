/*
 * Tells whether a bridge call runs synchronously or asynchronously.
 */
package com.tt.ug.reward.game

internal enum class ExecutionMode {
  SYNC, ASYNC
}
