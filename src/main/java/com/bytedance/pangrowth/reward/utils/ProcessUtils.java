/*
 * Finds the current process name from three sources in turn: Application.getProcessName on Android
 * P and later, then the ActivityManager process list matched by pid, then /proc/self/cmdline. The
 * first non-empty answer is cached in a volatile static. Checker compares that name with the
 * package name.
 */
package com.bytedance.pangrowth.reward.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Name of the process the code runs in.
 */
public class ProcessUtils {
    private static volatile String sCurProcessName;

    /**
     * The current process's name, or null when it can't be found. Found once, then kept.
     */
    public static String getCurProcessName(Context context) {
        String name = sCurProcessName;
        // A failed lookup is not cached, so each later call tries every source again.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = fromActivityManager(context);
        }
        if (TextUtils.isEmpty(name)) {
            name = fromCmdline();
        }
        if (!TextUtils.isEmpty(name)) {
            sCurProcessName = name;
        }
        return name;
    }

    private static String fromActivityManager(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    private static String fromCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // Reads at most 256 bytes in a single read, so a longer command line is cut off there.
            byte[] buf = new byte[256];
            int len = in.read(buf);
            if (len <= 0) {
                return null;
            }
            int end = 0;
            // cmdline separates arguments with NUL bytes, and the name is the bytes before the
            // first one; for example "com.example.app:push\0" gives "com.example.app:push".
            while (end < len && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static class Checker {
        /** Whether the current process is the app's main one (named as the package). */
        public static boolean isMainProcess(Context context) {
            if (context == null) {
                return false;
            }
            // A secondary process such as "com.example.app:remote" differs from the package name
            // and gives false; a null name also gives false.
            return TextUtils.equals(getCurProcessName(context), context.getPackageName());
        }
    }
}
