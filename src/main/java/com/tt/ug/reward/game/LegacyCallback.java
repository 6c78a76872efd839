/*
 * Deprecated callback with one method that takes no arguments and returns nothing.
 */
package com.tt.ug.reward.game;

@Deprecated
public interface LegacyCallback {
  void execute();
}
