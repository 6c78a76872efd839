/*
 * Checked exception carrying only a message, with no cause attached.
 */
package com.tt.ug.reward.game;

public class BridgeException extends Exception {
  public BridgeException(String message) {
    super(message);
  }
}
