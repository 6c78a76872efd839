/*
 * Checks the pedometer facade from start to step delivery, using a shadow step counter sensor.
 * config() builds a setup whose checker decides whether the host enables the pedometer, whose init
 * callback releases a latch, and whose listener records host events as text. Each test waits on
 * the latch before sending sensor events, and stop() in @After shuts the facade down so its static
 * state does not carry into the next test. The first reading serves as the baseline, so totals of
 * 500 and then 530 give 30 steps.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PedometerFacadeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each method, so every test gets a fresh latch with a
     * count of one.
     */
    private final CountDownLatch finished = new CountDownLatch(1);
    private final List<String> hostEvents = new ArrayList<>();

    @After
    public void stop() {
        PedometerFacade.stop();
    }

    private PedometerConfig.Builder config(final boolean enabled) {
        return new PedometerConfig.Builder()
                .setChecker(() -> enabled)
                .setInitCallback(finished::countDown)
                .setEventListener(new EventListener2() {
                    @Override
                    public void onError(int module, String type, String message) {
                        hostEvents.add("error " + message);
                    }

                    @Override
                    public void onEvent(String tag, JSONObject data) {
                        hostEvents.add(tag + " " + data);
                    }

                    @Override
                    public void onDataReceived(ResponseData responseData) {
                    }
                });
    }

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    private void step(Sensor sensor, float total) {
        // The single value is the cumulative total that a step counter reports, and the shadow
        // hands the event to the listeners at once.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{total}).build());
    }

    @Test
    public void stepsGoFromTheSensorToTheHostAndTheStepListener() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors().addSensor(counter);
        // Server time in seconds, which fetchData returns as cur_time.
        long serverSeconds = 1_700_000_000L;
        PedometerFacade.start(app, config(true).setDataProvider(new DataProvider() {
            @Override
            public String getSessionToken() {
                return "";
            }

            @Override
            public String fetchData(int module, String params) {
                return "{\"data\":{\"cur_time\":" + serverSeconds + "}}";
            }
        }).build());
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        long now = ServerClock.getInstance().getCurrentTime();
        // The clock works in milliseconds and must fall within one minute after 1 700 000 000 ×
        // 1000, which allows for the time that passes after the fetch.
        assertTrue(now >= serverSeconds * 1000 && now < serverSeconds * 1000 + 60_000);

        List<Integer> page = new ArrayList<>();
        // The step listener is set before any reading arrives, so it sees every change.
        PedometerFacade.setStepListener(page::add);
        step(counter, 500);
        step(counter, 530);

        assertTrue(PedometerFacade.isInitialized());
        assertTrue(PedometerFacade.isAvailable());
        assertEquals(30, PedometerFacade.getStepCount());
        // The first reading of 500 becomes the baseline and yields 0; the reading of 530 yields
        // 30.
        assertEquals(List.of(0, 30), page);
        // The last host event is step_change with the count of 30.
        assertEquals("step_change {\"count\":30}", hostEvents.get(hostEvents.size() - 1));
    }

    @Test
    public void aRebootOnTheSameDayKeepsTheStepsBeforeAndAfterIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors().addSensor(counter);
        PedometerFacade.start(app, config(true).build());
        assertTrue(finished.await(5, TimeUnit.SECONDS));

        step(counter, 500);
        step(counter, 530);
        // The sensor counts from zero again after the reboot: 10 steps since then.
        step(counter, 10);

        // 530 − 500 = 30 steps before the reboot plus 10 after it gives 40.
        assertEquals(40, PedometerFacade.getStepCount());
    }

    @Test
    public void aPedometerTheHostDoesNotEnableDoesNotStart() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        PedometerFacade.start(app, config(false).build());

        // The init callback fires within 1 s even when the checker refuses.
        assertTrue(finished.await(1, TimeUnit.SECONDS));
        assertFalse(PedometerFacade.isInitialized());
        assertFalse(PedometerFacade.isAvailable());
        assertFalse(sensors().hasListener(null));
    }

    @Test
    public void aRefusedPermissionEndsTheInitWithoutStarting() throws Exception {
        // With the permission denied, init still ends and the first host event is an error.
        shadowOf(app).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        PedometerFacade.start(app, config(true).build());

        assertTrue(finished.await(1, TimeUnit.SECONDS));
        assertFalse(PedometerFacade.isInitialized());
        assertTrue(hostEvents.get(0).startsWith("error "));
    }
}
