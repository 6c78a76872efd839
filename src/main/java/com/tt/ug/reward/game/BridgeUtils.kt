/*
 * Shared bridge helpers: one GlobalBridgeView, a main-looper Handler, taking a bridge name's last
 * dotted segment, checking for empty or http(s) URLs, reading a URL host and testing for the main
 * thread.
 */
package com.tt.ug.reward.game

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.base.context.GlobalBridgeView

object BridgeUtils {
  val bridgeView = GlobalBridgeView()

  // 主线程Handler
  val mainHandler = Handler(Looper.getMainLooper())

  /**
   * The regex built here is "\." and matches a literal dot, so "a.b.call" yields "call", and a
   * name with no dot comes back whole.
   */
  internal fun getLastSegment(bridgeName: String): String {
    val split = String(charArrayOf('\\', '.'))
    return bridgeName.split(split.toRegex()).toTypedArray().let {
      ZeusTransformUtils.preCheckCast(it[it.size - 1], String::class.java, "com.byted.rewardx") as String
    }
  }

  internal fun isEmpty(url: String?): Boolean {
    return url == null || url.isEmpty()
  }

  internal fun isHttpUrl(url: String): Boolean {
    return !isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))
  }

  internal fun getHost(uriString: String): String? {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
      val spilt = uriString.indexOf('\\')
      if (spilt == -1) {
        Uri.parse(uriString).host
      } else {
        val newUriString = uriString.substring(0, spilt)
        Uri.parse(newUriString).host
      }
    } else {
      Uri.parse(uriString).host
    }
  }

  internal fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper() && Looper.getMainLooper().thread === Thread.currentThread()
  }
}
