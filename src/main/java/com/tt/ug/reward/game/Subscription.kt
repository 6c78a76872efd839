/*
 * Holds a subscriber with an optional reflective method and a mutable sticky flag.
 */
package com.tt.ug.reward.game

import java.lang.reflect.Method

internal class Subscription(
  internal val subscriber: Any, internal var method: Method? = null, internal var sticky: Boolean = false
)
