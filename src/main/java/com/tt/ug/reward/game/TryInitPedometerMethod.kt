/*
 * Bridge method that gets the pedometer ready and reports its state through PedometerHelper.
 * Without the activity recognition permission on a supported device, it reports noPermissionCode
 * and stops. If the pedometer is not yet initialized, it starts it with logging components and an
 * init callback that replies when starting finishes. Otherwise it replies at once with the
 * supported or the not-working status.
 */
package com.tt.ug.reward.game

import android.Manifest
import android.app.Activity
import com.bytedance.ug.sdk.luckycat.utils.Logger

class TryInitPedometerMethod : AbstractBridgeMethod() {

  override fun getName() = "luckycatTryInitPedometerSDK"

  override fun execute(
    params: GameObject,
    bridgeCallback: GameBridge.BridgeCallback,
    bridgeType: PlatformType
  ) {
    Logger.d("js-bridge", "${getName()} called with params $params")
    val hostContext = hostContext
    val activity = hostContext?.get<Activity>()
    if (activity == null) {
      respondError(bridgeCallback, 0, "activity not provided in host")
      return
    }

    var failureCallback = false
    // On devices that isSupported rejects, a missing permission is not reported here. The call
    // falls through to initialization or to the availability check instead.
    if (!ConfigManager.getInstance().hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)
      && PedometerHelper.isSupported(activity)) {
      PedometerHelper.reportResult(
        this,
        bridgeCallback,
        PedometerHelper.noPermissionCode,
        false,
        false,
        false,
        PedometerHelper.noPermissionMessage
      )
      failureCallback = true
    }

    if (failureCallback) {
      return
    }

    // For a first start, the reply is sent by PedometerInitCallback.onFinish, not by this method.
    if (!PedometerFacade.isInitialized()) {
      PedometerFacade.start(
        activity,
        PedometerConfig.Builder()
          .setDataProvider(PedometerStateLogger())
          .setEventListener(PedometerStepLogger())
          .setChecker(PedometerErrorLogger())
          .setInitCallback(PedometerInitCallback(this, bridgeCallback))
          .build()
      )
    } else {
      if (PedometerFacade.isAvailable()) {
        PedometerHelper.reportResult(
          this,
          bridgeCallback,
          PedometerHelper.supportedCode,
          true,
          true,
          true,
          PedometerHelper.supportedMessage
        )
      } else {
        PedometerHelper.reportResult(
          this,
          bridgeCallback,
          PedometerHelper.notWorkCode,
          false,
          true,
          true,
          PedometerHelper.notWorkMessage
        )
      }
    }
  }
}
