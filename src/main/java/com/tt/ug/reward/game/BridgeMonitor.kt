/*
 * Passes monitor info to the interceptor from the bridge config, using its main-thread or
 * JS-thread callback by calling thread; without an interceptor the info is dropped.
 */
package com.tt.ug.reward.game

import com.bytedance.sdk.bytebridge.base.ByteBridge
import com.bytedance.sdk.bytebridge.base.monitor.BridgeMonitorInfo

object BridgeMonitor {
  internal fun dispatchMonitorInfo(monitorInfo: BridgeMonitorInfo) {
    val bridgeMonitorInterceptor = ByteBridge.getBridgeConfig().getIBridgeMonitorInterceptor()
    bridgeMonitorInterceptor?.let {
      if (BridgeUtils.isMainThread()) {
        bridgeMonitorInterceptor.bridgeMonitorInfoMainThread(monitorInfo)
      } else {
        bridgeMonitorInterceptor.bridgeMonitorInfoJsThread(monitorInfo)
      }
    }
  }
}
