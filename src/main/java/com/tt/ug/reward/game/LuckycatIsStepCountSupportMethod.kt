/*
 * Reports whether step counting can be used, for the luckycatIsStepCountSupport bridge call. It
 * takes an Activity from the host's provider and checks three things in order: the
 * ACTIVITY_RECOGNITION permission, whether PedometerFacade is initialized, and whether it is
 * available. The first case that matches goes to PedometerHelper.buildResult with its own code,
 * message and three flags. Without a provider or Activity it sends failure code 0.
 */
package com.tt.ug.reward.game

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.utils.Logger

class LuckycatIsStepCountSupportMethod : BridgeMethod() {
    override fun getName(): String {
        return "luckycatIsStepCountSupport"
    }

    override fun execute(
        params: GameObject,
        callback: GameBridge.BridgeCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        getContextProvider().also { publisher ->
            if (publisher != null) {
                val activity = publisher.provideInstance(Activity::class.java)
                if (activity != null) {
                    // The no-permission reply is chosen only when the permission is missing and
                    // PedometerHelper reports the device as supported. A missing permission on an
                    // unsupported device falls through to the initialization check.
                    if (!LuckyCatConfigManager.getInstance().hasPermission(
                            activity,
                            "android.permission.ACTIVITY_RECOGNITION"
                        ) && PedometerHelper.isSupported(activity)
                    ) {
                        PedometerHelper.buildResult(
                            this, callback,
                            PedometerHelper.noPermissionCode, false, false, false,
                            PedometerHelper.noPermissionMessage
                        )
                        return
                    }
                    // This runs before the availability check, so isAvailable is consulted only
                    // once the pedometer is initialized.
                    if (!PedometerFacade.isInitialized()) {
                        PedometerHelper.buildResult(
                            this, callback,
                            PedometerHelper.notInitCode, false, true, false,
                            PedometerHelper.notInitMessage
                        )
                        return
                    }
                    if (PedometerFacade.isAvailable()) {
                        PedometerHelper.buildResult(
                            this, callback,
                            PedometerHelper.supportedCode, true, true, true,
                            PedometerHelper.supportedMessage
                        )
                    } else {
                        PedometerHelper.buildResult(
                            this, callback,
                            PedometerHelper.notWorkCode, false, true, true,
                            PedometerHelper.notWorkMessage
                        )
                    }
                    // This returns from execute, so the failure below runs only when the provider
                    // or the Activity is null.
                    return@execute
                }
            }
            //activity not found
            sendFailure(callback, 0, "activity not provided in host")
        }
    }
}
