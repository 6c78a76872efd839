/*
 * Base for handlers that receive an array of permission names through handlePermissions,
 * optionally bound to a Looper passed on to BaseLooperHandler.
 */
package com.tt.ug.reward.game;

import android.os.Looper;

public abstract class PermissionHandler extends BaseLooperHandler {

    public PermissionHandler() {
    }

    public PermissionHandler(Looper looper) {
        super(looper);
    }

    public abstract void handlePermissions(String[] permission);

}
