package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger

/** The pedometer's checker: it may run where the device supports it; a refusal is logged. */
class PedometerErrorLogger : EnabledChecker {

    override fun check(): Boolean {
        val supported = PedometerHelper.isSupported(PedometerManager.getInstance().appContext)
        if (!supported) {
            Logger.e("LuckyCatPedometer", "pedometer not supported on this device")
        }
        return supported
    }
}
