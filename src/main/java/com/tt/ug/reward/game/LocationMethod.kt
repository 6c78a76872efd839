/*
 * Answers the bridge call luckycatGetLocation. It needs a Context from the host and either
 * location permission, then returns the latitude and longitude of the newest last-known fix among
 * the enabled providers. A missing context or an unknown location fails with code 0, a missing
 * permission with -1.
 */
package com.tt.ug.reward.game

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * Answers the device's last known location, when the app holds a location permission.
 */
class LocationMethod : AbstractBridgeMethod() {
    override fun getName(): String = "luckycatGetLocation"

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val context = hostContext?.get<Context>()
        if (context == null) {
            fail(callback, 0, "context not provided in host")
            return
        }
        // Fine or coarse permission is enough; the check stops at the first one granted.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            context.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
        if (!granted) {
            fail(callback, -1, "no permission")
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = try {
            // Only enabled providers are asked, and the fix with the largest time wins: times 1000
            // and 2000 pick the 2000 one.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
        if (location == null) {
            fail(callback, 0, "location unknown")
            return
        }
        respond(callback, mutableMapOf("latitude" to location.latitude, "longitude" to location.longitude), "success")
    }
}
