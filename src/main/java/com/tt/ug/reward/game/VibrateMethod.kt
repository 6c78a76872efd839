/*
 * Vibrates the device once for the page and then replies success. Strength comes from data.style
 * and length from data.duration. It uses the application Context, which it reads from
 * LuckyCatConfigManager when the method object is created.
 */
package com.tt.ug.reward.game

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import java.util.LinkedHashMap

public class VibrateMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatVibrate"
    }

    private val app = LuckyCatConfigManager.getInstance().getContext() as Application
    private val defaultDuration: Long = 300

    override fun handle(params: GameObject, callback: BridgeMethod.BridgeCallback, type: PlatformType) {
        val data = params.getObject("data")
        val dataJson = data?.let { JsonConverter.convert(it) }
        val style = dataJson?.getString("style")
        // Missing data, a missing style or an unknown style all keep the medium strength 125;
        // light gives 50 and heavy gives 255 on VibrationEffect's 1–255 amplitude scale.
        var amplitude = 125
        when (style) {
            "light" -> {
                amplitude = 50
            }
            "medium" -> {
                amplitude = 125
            }
            "heavy" -> {
                amplitude = 255
            }
        }
        // Without a data object the vibration lasts the 300 ms default.
        val duration: Long = dataJson?.getLong("duration") ?: defaultDuration
        val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Amplitude only applies from API 26; older devices vibrate at their fixed strength for
        // the same duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createOneShot(duration, amplitude)
            vibrator.vibrate(vibrationEffect)
        } else {
            vibrator.vibrate(duration)
        }
        reply(callback, LinkedHashMap(), "success")
    }
}
