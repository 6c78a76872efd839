package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Build;

/** Device model and package name for package checks. */
public class DeviceUtils {
    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
