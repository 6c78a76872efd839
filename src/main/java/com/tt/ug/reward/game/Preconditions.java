/*
 * Null checks that return their argument so they can be used inline; a null argument throws
 * NullPointerException with the given message or a default one.
 */
package com.tt.ug.reward.game;

import java.util.Objects;

final class Preconditions {
  static <T> T checkNotNull(T obj) {
    return checkNotNull(obj, "Argument must not be null");
  }

  static <T> T checkNotNull(T obj, String message) {
    return Objects.requireNonNull(obj, message);
  }
}
