/*
 * Reads the charging state and charge level on demand from the sticky ACTION_BATTERY_CHANGED
 * intent, through one lazily built instance that holds the application context. No receiver stays
 * registered, so each call reads a fresh snapshot.
 */
package app.identity.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Reads the battery state from the sticky battery broadcast. */
public class BatteryMonitor {
    private static volatile BatteryMonitor instance;
    private final Context context;

    private BatteryMonitor(Context context) {
        this.context = context;
    }

    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    // Only the first caller's context is kept; contexts passed on later calls are
                    // ignored.
                    instance = new BatteryMonitor(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    private Intent batteryState() {
        // Passing a null receiver returns the last sticky broadcast without registering anything.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public boolean isCharging() {
        Intent state = batteryState();
        if (state == null) {
            return false;
        }
        int status = state.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Level in percent, -1 when unknown. */
    public int getBatteryLevel() {
        Intent state = batteryState();
        if (state == null) {
            return -1;
        }
        int level = state.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = state.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // For example, level 45 with scale 50 gives 45*100/50 = 90, while a missing extra or a
        // zero scale gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
