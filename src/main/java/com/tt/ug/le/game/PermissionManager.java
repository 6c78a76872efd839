package com.tt.ug.le.game;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests made from SDK activities: requestPermissions asks and keeps the
 * callback; the activity hands the system's answer to handlePermissionResult.
 */
public class PermissionManager {

    private static final int REQUEST_CODE = 0x4c43;

    private static final PermissionManager INSTANCE = new PermissionManager();

    private final List<IPermissionsResultCallback> pending = new ArrayList<>();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** Asks for permissions; callback gets the answer (at once when all are granted already). */
    public void requestPermissions(Activity activity, String[] permissions, IPermissionsResultCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        if (callback != null) {
            synchronized (pending) {
                pending.add(callback);
            }
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * The system's answer: each waiting callback gets onGranted, or onDenied with the first
     * permission refused.
     *
     * @param clear whether the callbacks are dropped once told
     */
    public void handlePermissionResult(Activity activity, String[] permissions, int[] grantResults, boolean clear) {
        String denied = null;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        List<IPermissionsResultCallback> callbacks;
        synchronized (pending) {
            callbacks = new ArrayList<>(pending);
            if (clear) {
                pending.clear();
            }
        }
        for (IPermissionsResultCallback callback : callbacks) {
            if (denied == null) {
                callback.onGranted();
            } else {
                callback.onDenied(denied);
            }
        }
    }
}
