package com.bytedance.ug.sdk.luckycat.api.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * App info read through the PackageManager of the SDK's context ({@link InnerManager#getContext()}).
 */
public class ToolUtils {

    private ToolUtils() {
    }

    /** Whether the app with this package name is installed on the device. */
    public static boolean isInstalledApp(String packageName) {
        Context context = InnerManager.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** versionName of the app the SDK runs in, or "" when it cannot be read. */
    public static String getAppVersionName() {
        PackageInfo info = getOwnPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode of the app the SDK runs in, or 0 when it cannot be read. */
    public static int getAppVersionCode() {
        PackageInfo info = getOwnPackageInfo();
        if (info == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    private static PackageInfo getOwnPackageInfo() {
        Context context = InnerManager.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
