/*
 * Writes bridge logs under the tag "bridge" as "className - msg" at debug, warning or error level,
 * and only while the ByteBridge config reports debug mode.
 */
package com.tt.ug.reward.game

import android.util.Log
import com.bytedance.sdk.bytebridge.base.ByteBridge

object BridgeLogger {
  internal fun logDebug(className: String, msg: String) {
    if (ByteBridge.getBridgeConfig().isDebug) {
      Log.d("bridge", "$className - $msg")
    }
  }

  internal fun logWarn(className: String, msg: String) {
    if (ByteBridge.getBridgeConfig().isDebug) {
      Log.w("bridge", "$className - $msg")
    }
  }

  internal fun logError(className: String, msg: String) {
    if (ByteBridge.getBridgeConfig().isDebug) {
      Log.e("bridge", "$className - $msg")
    }
  }
}
