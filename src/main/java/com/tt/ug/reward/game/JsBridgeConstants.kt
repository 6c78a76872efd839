/*
 * Holds the log tag used by the bridge methods' Logger calls.
 */
package com.tt.ug.reward.game

object JsBridgeConstants {
    const val TAG: String = "js-bridge"
}
