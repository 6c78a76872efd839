/*
 * Receives the pedometer's init-finish event and reports the outcome through the bridge callback
 * of the TryInitPedometerMethod call that started it. PedometerFacade.isAvailable() picks between
 * the supported and the not-working status.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

internal class PedometerInitCallback(
  private val method: TryInitPedometerMethod,
  bridgeCallback: GameBridge.BridgeCallback
) : InitFinishCallback {

  /**
   * The bridge callback is wrapped once here and reused in onFinish. Both branches there report
   * permission and init as true.
   */
  private val callback = ZeusTransformUtils.wrapperContextForParams(bridgeCallback, GameBridge.BridgeCallback::class.java, "com.byted.rewardx") as GameBridge.BridgeCallback?

  override fun onFinish() {
    if (PedometerFacade.isAvailable()) {
      PedometerHelper.reportResult(
        this.method,
        this.callback!!,
        PedometerHelper.supportedCode,
        true,
        true,
        true,
        PedometerHelper.supportedInitMessage
      )
    } else {
      PedometerHelper.reportResult(
        this.method,
        this.callback!!,
        PedometerHelper.notWorkCode,
        false,
        true,
        true,
        PedometerHelper.notWorkMessage
      )
    }
  }
}
