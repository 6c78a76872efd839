/*
 * Tracks today's step count from the step-counter sensor and keeps it in SharedPreferences, so
 * getStepCount can answer without a live reading. init must run first: it opens the preferences,
 * registers this object for sensor events and sets the status. release unregisters and goes back
 * to idle. Each sensor event works out the day's base and steps, saves day, base, last total and
 * steps in one edit, and then passes the steps to the listener.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps with the system step-counter sensor. The sensor gives the steps since
 * boot; the count at the first reading of a day (by ServerClock) is the day's base, and a reboot
 * keeps the steps made before it.
 */
public class SystemPedometer implements PedometerController, SensorEventListener {
    /**
     * These are the values getStatus returns; only WORKING makes isAvailable true.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_UNAVAILABLE = 2;

    static final String PREFS = "luckycat_pedometer";
    static final String KEY_DAY = "day";
    static final String KEY_BASE = "base";
    static final String KEY_LAST_TOTAL = "last_total";
    static final String KEY_STEPS = "steps";

    private SensorManager sensorManager;
    private Sensor sensor;
    private SharedPreferences prefs;
    private volatile IntCallback listener;
    /**
     * It is volatile so that a change made by init or release is seen by readers on other threads.
     */
    private volatile int status = STATUS_IDLE;

    @Override
    public void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // The status is WORKING only when a step counter exists and registration succeeds. A
        // missing sensor service or sensor gives UNAVAILABLE.
        if (sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            status = STATUS_WORKING;
        } else {
            status = STATUS_UNAVAILABLE;
        }
    }

    @Override
    public void setStepListener(IntCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAvailable() {
        return status == STATUS_WORKING;
    }

    @Override
    public int getStepCount() {
        // Before init this returns 0. After init it returns the last saved count, which can belong
        // to an earlier day until a new event arrives.
        return prefs == null ? 0 : prefs.getInt(KEY_STEPS, 0);
    }

    @Override
    public void release() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // The status becomes IDLE rather than UNAVAILABLE, and isAvailable stays false until init
        // runs again.
        status = STATUS_IDLE;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from another sensor type are ignored, but an event with no sensor set is still
        // counted.
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        long total = (long) event.values[0];
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(ServerClock.getInstance().getCurrentTime()));
        // When nothing is stored yet, both defaults equal total, so the first reading gives 0
        // steps.
        long base = prefs.getLong(KEY_BASE, total);
        long lastTotal = prefs.getLong(KEY_LAST_TOTAL, total);
        // On the first reading of a new day, the current total becomes the base and the day starts
        // at 0. For example, a total of 5000 on a new day gives base 5000 and steps 0.
        if (!today.equals(prefs.getString(KEY_DAY, null))) {
            base = total;
        } else if (total < lastTotal) {
            base = base - lastTotal;
        }
        int steps = (int) (total - base);
        // apply writes asynchronously, and the listener is told right away without waiting for the
        // write.
        prefs.edit().putString(KEY_DAY, today).putLong(KEY_BASE, base).putLong(KEY_LAST_TOTAL, total).putInt(KEY_STEPS, steps).apply();
        // The listener is read once into a local, so a concurrent setStepListener(null) cannot
        // clear it between the check and the call.
        IntCallback callback = listener;
        if (callback != null) {
            callback.onResult(steps);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
