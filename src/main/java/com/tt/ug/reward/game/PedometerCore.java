/*
 * A process-wide singleton whose synchronized init and stop switch between a running and a stopped
 * counter, while the volatile controller, listener and flag are read without the lock by the query
 * methods and the step callback. Init reports progress to InitStateManager task by task, and each
 * early return makes one terminal call on it instead: onSdkInitialized when already running or not
 * allowed, onPermissionDenied when the permission is missing. Callers get step counts either by
 * polling getStepCount or through the listener that onStepChanged calls after reporting the event.
 */
package com.tt.ug.reward.game;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the pedometer behind PedometerFacade: init checks the host's checker and the activity
 * permission, starts the system step counter and syncs the server clock; InitStateManager tells
 * the config's init callback when this is over. Each step change goes to the host's event
 * listener and to the step listener.
 */
public class PedometerCore {
    private static final String TAG = "LuckyCatPedometer";
    public static final String EVENT_STEP_CHANGE = "step_change";

    private static final PedometerCore INSTANCE = new PedometerCore();

    private volatile PedometerController controller;
    private volatile IntCallback stepListener;
    private volatile boolean initialized;

    private PedometerCore() {
    }

    public static PedometerCore getInstance() {
        return INSTANCE;
    }

    /**
     * The config's callback is handed to InitStateManager before the initialized check, so a
     * repeated call still installs its own callback before onSdkInitialized is reported.
     */
    public synchronized void init(Context context, PedometerConfig config) {
        InitStateManager state = InitStateManager.getInstance();
        if (config != null) {
            state.setFinishCallback(config.getInitCallback());
        }
        if (initialized) {
            state.onSdkInitialized();
            return;
        }
        PedometerManager manager = PedometerManager.getInstance();
        manager.init(context, config);
        Context appContext = manager.getAppContext();
        if (!manager.isAllowed()) {
            Logger5.log(TAG, "pedometer not enabled");
            state.onSdkInitialized();
            return;
        }
        // Runtime activity permission exists only from API 29 (Q), so older devices skip this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && appContext.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            manager.reportError(0, "init", "no activity recognition permission");
            state.onPermissionDenied();
            return;
        }
        // The listener is attached before system.init, so counts reported while the counter starts
        // already reach onStepChanged.
        PedometerController system = new SystemPedometer();
        system.setStepListener(new IntCallback() {
            @Override
            public void onResult(int value) {
                onStepChanged(value);
            }
        });
        system.init(appContext);
        // The controller is published before initialized turns true, so a caller that sees
        // initialized also finds a controller for isAvailable and getStepCount.
        controller = system;
        initialized = true;
        state.onTaskFinished(InitStateManager.TASK_SYSTEM_PEDOMETER);
        // No vendor pedometer here: its task is over at once.
        state.onTaskFinished(InitStateManager.TASK_BRAND_PEDOMETER);
        // Success and failure both finish TASK_MAIN_PROCESS, so the task ends whether or not the
        // clock sync worked.
        ServerClock.getInstance().syncServerTime(new PedometerCallback() {
            @Override
            public void onSuccess() {
                InitStateManager.getInstance().onTaskFinished(InitStateManager.TASK_MAIN_PROCESS);
            }

            @Override
            public void onFailure() {
                InitStateManager.getInstance().onTaskFinished(InitStateManager.TASK_MAIN_PROCESS);
            }
        });
    }

    private void onStepChanged(int steps) {
        JSONObject data = new JSONObject();
        try {
            // A literal key with an int value does not make put throw, so the ignored exception
            // leaves the event with its count.
            data.put("count", steps);
        } catch (JSONException ignored) {
        }
        PedometerManager.getInstance().reportEvent(EVENT_STEP_CHANGE, data);
        // Copied to a local so that a concurrent setStepListener(null) between the check and the
        // call cannot cause a NullPointerException.
        IntCallback listener = stepListener;
        if (listener != null) {
            listener.onResult(steps);
        }
    }

    public boolean isAvailable() {
        PedometerController c = controller;
        return c != null && c.isAvailable();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getStepCount() {
        PedometerController c = controller;
        // Gives 0 while no controller exists, before init or after stop.
        return c == null ? 0 : c.getStepCount();
    }

    public void setStepListener(IntCallback listener) {
        this.stepListener = listener;
    }

    /**
     * Releases the counter and clears initialized, so a later init builds a new SystemPedometer
     * instead of returning early.
     */
    public synchronized void stop() {
        PedometerController c = controller;
        if (c != null) {
            c.release();
        }
        controller = null;
        initialized = false;
    }

    /** The step record kept on disk, also when the pedometer is not running. */
    public int getLegacyStepCount() {
        Context context = PedometerManager.getInstance().getAppContext();
        if (context == null) {
            return 0;
        }
        // Reads SystemPedometer's preference file directly; 0 when the manager has no app context
        // yet or no count was stored.
        return context.getSharedPreferences(SystemPedometer.PREFS, Context.MODE_PRIVATE).getInt(SystemPedometer.KEY_STEPS, 0);
    }
}
