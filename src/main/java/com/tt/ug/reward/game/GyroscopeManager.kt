/*
 * Keeps one Entry per WebView in a WeakHashMap, guarded by synchronizing on the map, so a
 * collected WebView drops out on its own. register first removes any existing listener for the
 * view, then registers a new one. Each sensor event checks the weak reference, and the listener
 * unregisters itself once the page is gone.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Streams the gyroscope to a page: after register, each reading goes to the WebView as a
 * "luckycatCommonEvent" {"type":"gyroscope","data":{"x","y","z"}} (rad/s), at most every
 * interval ms. One listener per WebView; it stops on unregister or when the WebView is gone.
 */
object GyroscopeManager {
    private const val EVENT = "luckycatCommonEvent"
    private const val TYPE = "gyroscope"

    private class Entry(val sensorManager: SensorManager, val listener: SensorEventListener)

    private val entries = WeakHashMap<WebView, Entry>()

    @JvmStatic
    fun register(webview: WeakReference<WebView>, context: Context, interval: Int) {
        val view = webview.get() ?: return
        /**
         * Unregistering first means a second call replaces the listener instead of adding another.
         */
        unregister(webview)
        /**
         * With no sensor service or no gyroscope, this returns with nothing registered, and any
         * earlier listener has already been removed.
         */
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) ?: return
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val target = webview.get()
                if (target == null) {
                    // Self-cleanup when the WebView was collected; its map entry disappears along
                    // with it.
                    sensorManager.unregisterListener(this)
                    return
                }
                val data = JSONObject()
                data.put("x", event.values[0].toDouble())
                data.put("y", event.values[1].toDouble())
                data.put("z", event.values[2].toDouble())
                JsBridge.sendEvent(EVENT, JSONObject().put("type", TYPE).put("data", data), target)
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            }
        }
        /**
         * interval is in ms but the sampling period is in microseconds, so 20 becomes 20000;
         * negative values clamp to 0, the fastest rate.
         */
        sensorManager.registerListener(listener, sensor, interval.coerceAtLeast(0) * 1000)
        synchronized(entries) {
            entries[view] = Entry(sensorManager, listener)
        }
    }

    @JvmStatic
    fun unregister(webview: WeakReference<WebView>) {
        val view = webview.get() ?: return
        val entry = synchronized(entries) { entries.remove(view) } ?: return
        entry.sensorManager.unregisterListener(entry.listener)
    }
}
