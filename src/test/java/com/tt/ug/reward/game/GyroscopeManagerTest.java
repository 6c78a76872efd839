/*
 * Checks that gyroscope readings registered for a web page are written to that page as a script
 * carrying the event name, the "gyroscope" type and the axis values. It also checks that
 * unregistering leaves the sensor manager with no listeners. A shadow sensor manager supplies a
 * fake gyroscope and hands one event to the listeners, and the page's last evaluated script is
 * then inspected.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.ref.WeakReference;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GyroscopeManagerTest {

    @Test
    public void readingsStreamToThePageUntilItStops() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before register() so that a gyroscope is present when registration
        // runs.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(gyroscope);
        WebView page = new WebView(app);
        // The page registers the event name that the script must carry for the check below to
        // pass.
        JsBridge.registerEvents(page, Collections.singleton("luckycatCommonEvent"));

        GyroscopeManager.register(new WeakReference<>(page), app, 15);
        // The values are x, y and z. The check looks for the y value -1 written in JSON form as
        // "y":-1.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{0.5f, -1f, 2f}).build());

        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("luckycatCommonEvent") && js.contains("\"gyroscope\"") && js.contains("\"y\":-1"));
        // A fresh WeakReference is passed, so the test relies on unregister finding the page
        // through what the reference points to, not through the reference object.
        GyroscopeManager.unregister(new WeakReference<>(page));
        assertTrue(sensors.getListeners().isEmpty());
    }
}
